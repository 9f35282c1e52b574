/*
 * Runs a Jetty server for either a WAR file or a single servlet class, and calls DBUtils with
 * "start" before Jetty and "stop" after it. Callers set the public fields first, then call
 * start(), which builds the connector and one root handler, applies the classpath jetty.xml (plus
 * a logging file when enabled), prints the server attributes and starts Jetty. effectivePort holds
 * a real value only after start() returns.
 */
package biz.source_code.servletViewer.common;

import java.util.Enumeration;

import org.mortbay.jetty.Server;
import org.mortbay.jetty.nio.SelectChannelConnector;
import org.mortbay.jetty.servlet.Context;
import org.mortbay.jetty.webapp.WebAppContext;
import org.mortbay.xml.XmlConfiguration;

public class EmbeddedServer {
    public String warFileName;
    public String servletClassName;
    public String defaultsDescriptor;
    public int port;
    public boolean allowRemoteConnections;
    public boolean enableLogging;
    /**
     * This is the port Jetty actually bound, read after server.start(); when port is 0 the system
     * picks a free one, which shows up only here.
     */
    public int effectivePort;
    private Server server;
    private SelectChannelConnector connector;

    public void start() throws Exception
    {
        // DBUtils starts before any server object exists, so if it fails, a later stop() skips
        // server.stop().
        this.startDB();

        server = new Server();
        this.addConnector();

        // warFileName wins when both are set. With neither set, start throws after DBUtils has
        // already been started.
        if(warFileName != null)
        {
            this.addWebAppContextHandler();
        }
        else if(servletClassName != null)
        {
            this.addSimpleContextHandler();
        }
        else throw new IllegalArgumentException("Not enough information to build a server context.");

        XmlConfiguration configuration = new XmlConfiguration(getClass().getResourceAsStream("/jetty.xml"));
        configuration.configure(server);

        if(enableLogging)
        {
            configuration = new XmlConfiguration(getClass().getResourceAsStream("/jetty-logging.xml"));
            configuration.configure(server);
        }

        this.printServerConfiguration();

        server.start();
        effectivePort = connector.getLocalPort();
    }
    
    private void startDB() throws Exception
    {
        String[] args = {"start"};
        new DBUtils().go(args);
    }
    
    private void stopDB() throws Exception
    {
        String[] args = {"stop"};
        new DBUtils().go(args);
    }
    
    private void addConnector()
    {
        connector = new SelectChannelConnector();
        connector.setPort(port);
        if(!allowRemoteConnections) connector.setHost("127.0.0.1");
        server.addConnector(connector);
    }

    private void addWebAppContextHandler()
    {
        WebAppContext webAppContext = new WebAppContext();

        if(defaultsDescriptor != null)
        {
            String s = defaultsDescriptor;
            // A value of "-" is passed on as an empty string instead of a path, while null leaves
            // Jetty's default descriptor untouched.
            if(s.equals("-")) s = "";
            webAppContext.setDefaultsDescriptor(s);
        }

        webAppContext.setContextPath("/");

        // Run the WAR without extracting it
        webAppContext.setExtractWAR(false);

        webAppContext.setWar(warFileName);
        server.setHandler(webAppContext);
    }

    private void addSimpleContextHandler()
    {
        Context context = new Context();
        context.setContextPath("/");
        context.addServlet(servletClassName, "/*");

        server.setHandler(context);
    }

    public void stop() throws Exception
    {
        // server is null if start() was never called or failed before creating it, and stopDB runs
        // in either case.
        if (server != null) server.stop();
        this.stopDB();
    }

    private void printServerConfiguration()
    {
        Enumeration names = server.getAttributeNames();
        while (names.hasMoreElements())
        {
            String s = (String)names.nextElement();
            this.logIt(s);
        }
    }

    private void logIt(String msg)
    {
        System.out.println(msg);
    }
}
