package biz.source_code.servletViewer.swt;

import biz.source_code.servletViewer.common.EmbeddedServer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * The viewer window. Main sets the public fields, calls start() and dispatches the display's
 * events until terminated is set.
 */
public class ServletViewerSwt
{
    public String appName;
    public Display display;
    public String warFileName;
    public String defaultsDescriptor;
    /**
     * 0 to use any free port.
     */
    public int port;
    public boolean allowRemoteConnections;
    public int browserStyle = SWT.NONE;
    /**
     * Set when the window has closed and the server has been stopped.
     */
    public volatile boolean terminated;
    /**
     * An error that occurred while the window was closing; Main rethrows it.
     */
    public Throwable fatalErrorException;

    private SwtSplashWindow splash;
    private EmbeddedServer server;
    private Shell shell;

    /**
     * Shows the splash window while the server starts, then the window whose browser shows the
     * application.
     */
    public void start() throws Exception {
        splash = new SwtSplashWindow();
        splash.display = display;
        splash.text = appName;
        splash.open();
        // Paint the splash before the server start blocks this thread.
        while (display.readAndDispatch()) {
            // nothing
        }

        server = new EmbeddedServer();
        server.warFileName = warFileName;
        server.defaultsDescriptor = defaultsDescriptor;
        server.port = port;
        server.allowRemoteConnections = allowRemoteConnections;
        server.start();

        shell = new Shell(display);
        shell.setText(appName);
        shell.setLayout(new FillLayout());
        shell.setSize(1024, 768);
        Browser browser = new Browser(shell, browserStyle);
        browser.setUrl("http://localhost:" + server.effectivePort + "/");
        shell.addDisposeListener(new DisposeListener() {
            public void widgetDisposed(DisposeEvent e) {
                try {
                    stopServer();
                }
                catch (Throwable t) {
                    fatalErrorException = t;
                }
                terminated = true;
            }
        });
        shell.open();
        splash.dispose();
    }

    private void stopServer() throws Exception {
        EmbeddedServer s = server;
        server = null;
        if (s != null) s.stop();
    }

    /**
     * Disposes what is still open and stops the server if it still runs. Safe after a start()
     * that failed half way.
     */
    public void dispose() {
        if (splash != null) splash.dispose();
        if (shell != null && !shell.isDisposed()) shell.dispose();
        try {
            stopServer();
        }
        catch (Throwable t) {
            System.err.println("Error while stopping the server: " + t.toString());
        }
    }
}
