package biz.source_code.servletViewer.common;

import biz.source_code.servletViewer.swt.Main;

import java.io.PrintWriter;
import java.net.InetAddress;

import org.apache.derby.drda.NetworkServerControl;

/**
 * Starts and stops the program's database, Derby's network server on localhost:1527.
 */
public class DBUtils
{
    private static final int DB_PORT = 1527;
    /**
     * How long start waits for the server to answer a ping.
     */
    private static final long START_TIMEOUT = 30000;

    /**
     * @param args "start" or "stop"
     */
    public void go(String[] args) throws Exception
    {
        NetworkServerControl server = new NetworkServerControl(InetAddress.getByName("localhost"), DB_PORT);
        if (args[0].equals("start"))
        {
            // The folders that Main keeps in its properties; an empty value leaves Derby's default.
            setSystemProperty("derby.system.home", Main.getViewerProperty("DB_DATA"));
            setSystemProperty("derby.storage.tempDirectory", Main.getViewerProperty("DB_TEMP"));
            server.start(new PrintWriter(System.out, true));
            waitForPing(server);
        }
        else if (args[0].equals("stop"))
        {
            server.shutdown();
        }
        else throw new IllegalArgumentException("Unknown database command \"" + args[0] + "\".");
    }

    private void setSystemProperty(String key, String value)
    {
        if (value != null && value.length() > 0) System.setProperty(key, value);
    }

    private void waitForPing(NetworkServerControl server) throws Exception
    {
        long end = System.currentTimeMillis() + START_TIMEOUT;
        while (true)
        {
            try
            {
                server.ping();
                return;
            }
            catch (Exception e)
            {
                if (System.currentTimeMillis() > end) throw e;
                Thread.sleep(100);
            }
        }
    }
}
