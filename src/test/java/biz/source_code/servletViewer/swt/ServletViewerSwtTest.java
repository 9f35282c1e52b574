package biz.source_code.servletViewer.swt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import biz.source_code.servletViewer.common.DBUtils;
import biz.source_code.servletViewer.common.EmbeddedServerTest;

import java.net.URL;

import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The viewer window, driven as Main drives it.
 */
public class ServletViewerSwtTest {

    private static Display display;

    @BeforeClass
    public static void createDisplay() throws Exception {
        display = new Display();
        // WebKit's helper processes inherit the sockets open when they start, and the first ones
        // live on: start them before any server socket exists.
        Shell shell = new Shell(display);
        new Browser(shell, SWT.NONE).setUrl("about:blank");
        dispatch(1000);
        shell.dispose();
    }

    @AfterClass
    public static void disposeDisplay() {
        display.dispose();
    }

    private static void dispatch(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            if (!display.readAndDispatch()) Thread.sleep(10);
        }
    }

    /** Starts a viewer on stubs/webapp and returns its browser once the page has loaded. */
    private Browser startViewer(ServletViewerSwt viewer) throws Exception {
        viewer.appName = "Viewer Test";
        viewer.display = display;
        viewer.warFileName = "stubs/webapp";
        viewer.start();
        Browser browser = (Browser) display.getShells()[0].getChildren()[0];
        long end = System.currentTimeMillis() + 20000;
        while (!browser.getText().contains("served from stubs/webapp") && System.currentTimeMillis() < end) {
            dispatch(50);
        }
        return browser;
    }

    /** The closed browser's web process lets go of the inherited sockets once its window is gone. */
    private static boolean closed(int port) throws Exception {
        for (int i = 0; i < 100 && EmbeddedServerTest.answers(port); i++) dispatch(100);
        return !EmbeddedServerTest.answers(port);
    }

    private void closeAndDispatch(ServletViewerSwt viewer) throws Exception {
        display.getShells()[0].close();
        long end = System.currentTimeMillis() + 20000;
        while (!viewer.terminated && System.currentTimeMillis() < end) dispatch(10);
        assertTrue(viewer.terminated);
    }

    @Test
    public void showsTheWebApplicationUntilItsWindowCloses() throws Exception {
        ServletViewerSwt viewer = new ServletViewerSwt();
        try {
            Browser browser = startViewer(viewer);
            // The splash is gone; the one window left is titled with the application name.
            assertEquals(1, display.getShells().length);
            assertEquals("Viewer Test", display.getShells()[0].getText());
            assertTrue(browser.getText().contains("Servlet Viewer stand-in web application"));
            String url = browser.getUrl();
            assertTrue(url, url.matches("http://localhost:\\d+/"));
            assertTrue(EmbeddedServerTest.get(url).contains("served from stubs/webapp"));
            assertTrue(EmbeddedServerTest.answers(1527));

            closeAndDispatch(viewer);
            assertNull(viewer.fatalErrorException);
            assertTrue(closed(new URL(url).getPort()));
            assertTrue(closed(1527));
        }
        finally {
            viewer.dispose();
        }
    }

    @Test
    public void aFailureWhileStoppingIsKeptForMain() throws Exception {
        assertTrue(closed(1527));
        // Safe after a start that failed half way: neither WAR file nor servlet.
        ServletViewerSwt failed = new ServletViewerSwt();
        failed.display = display;
        try {
            failed.start();
        }
        catch (IllegalArgumentException e) {
            failed.dispose();
        }
        assertEquals(0, display.getShells().length);
        assertTrue(closed(1527));

        ServletViewerSwt viewer = new ServletViewerSwt();
        startViewer(viewer).dispose();
        new DBUtils().go(new String[] {"stop"});
        assertTrue(closed(1527));
        closeAndDispatch(viewer);
        assertNotNull(viewer.fatalErrorException);
        viewer.dispose();
        viewer.dispose();
    }
}
