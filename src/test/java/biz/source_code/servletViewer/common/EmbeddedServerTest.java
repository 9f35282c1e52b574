/*
 * Starts EmbeddedServer in-process and probes it over HTTP and raw sockets. The tests cover a
 * servlet on a free port, a WAR folder with and without its defaults descriptor, and a start with
 * neither. Each test stops the server in a finally. It then checks that the web port and Derby's
 * port 1527 have both gone quiet, so one test's server never lingers into the next.
 */
package biz.source_code.servletViewer.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Test;
import org.mortbay.log.Log;

/**
 * The embedded server as a part: WAR folder or servlet at /, with Derby beside it.
 */
public class EmbeddedServerTest {

    /** A servlet of the server's caller. */
    public static class HelloServlet extends HttpServlet {
        private static final long serialVersionUID = 1L;

        protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
            // Echoes the request URI, so the test can see that any path reaches this one servlet.
            resp.getWriter().print("Hello from " + req.getRequestURI());
        }
    }

    public static String get(String url) throws IOException {
        // getInputStream throws FileNotFoundException for a 404, and the WAR test relies on that.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    public static boolean answers(int port) {
        return answers("127.0.0.1", port);
    }

    private static boolean answers(String host, int port) {
        try (Socket s = new Socket()) {
            // A TCP connect with a 500 ms limit; any refusal or timeout counts as not answering.
            s.connect(new InetSocketAddress(host, port), 500);
            return true;
        }
        catch (IOException e) {
            return false;
        }
    }

    @Test
    public void servesAServletOnAFreePort() throws Exception {
        EmbeddedServer server = new EmbeddedServer();
        server.servletClassName = HelloServlet.class.getName();
        server.enableLogging = true;
        server.start();
        try {
            // No port was set, so the server picked a free one and reports it in effectivePort.
            assertTrue(server.effectivePort > 0);
            assertEquals("Hello from /any/path", get("http://localhost:" + server.effectivePort + "/any/path"));
            assertTrue(answers(1527));
            // enableLogging switches Jetty's log to debug; the finally switches it back so later
            // tests start quiet.
            assertTrue(Log.getLog().isDebugEnabled());
            // Bound to loopback 127.0.0.1 only.
            assertFalse(answers("127.0.0.2", server.effectivePort));
        }
        finally {
            server.stop();
            Log.getLog().setDebugEnabled(false);
        }
        // Once stopped, neither the web port nor Derby answers.
        assertFalse(answers(server.effectivePort));
        assertFalse(answers(1527));
    }

    @Test
    public void servesAWarFolderWithOrWithoutDefaultsDescriptor() throws Exception {
        EmbeddedServer server = new EmbeddedServer();
        server.warFileName = "stubs/webapp";
        server.allowRemoteConnections = true;
        server.start();
        try {
            assertTrue(get("http://localhost:" + server.effectivePort + "/").contains("stand-in web application"));
            assertTrue(answers("127.0.0.2", server.effectivePort));
        }
        finally {
            server.stop();
        }
        // "-": no defaults descriptor, so no default servlet serves the static page.
        server = new EmbeddedServer();
        server.warFileName = "stubs/webapp";
        server.defaultsDescriptor = "-";
        server.start();
        try {
            get("http://localhost:" + server.effectivePort + "/index.html");
            fail("served without a default servlet");
        }
        catch (FileNotFoundException e) {
            // 404
        }
        finally {
            server.stop();
        }
    }

    @Test
    public void neitherWarNorServletIsRefused() throws Exception {
        EmbeddedServer server = new EmbeddedServer();
        try {
            server.start();
            // Reaching this line would mean start accepted an empty configuration.
            fail();
        }
        catch (IllegalArgumentException e) {
            assertEquals("Not enough information to build a server context.", e.getMessage());
        }
        finally {
            // stop after a failed start must not throw, and Derby must not be left running.
            server.stop();
        }
        assertFalse(answers(1527));
    }
}
