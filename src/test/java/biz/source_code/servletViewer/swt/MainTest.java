/*
 * Runs MyMain in a child JVM with this test's class path and a fresh temporary working folder. It
 * checks the child's exit code, its output and the properties file the child leaves behind.
 * Command-line errors, run without a display, must exit with code 5. With a display, help stays
 * open in a message box, so that test reads output as it arrives and then kills the child. The
 * last test skips the child and calls Main's private parser by reflection to check the fields it
 * fills in.
 */
package biz.source_code.servletViewer.swt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import biz.source_code.servletViewer.Version;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.eclipse.swt.SWT;
import org.junit.Test;

/**
 * Main's command line, run as the user runs it: MyMain in a child JVM.
 */
public class MainTest {

    private File workDir;
    private String out;
    private String err;

    private ProcessBuilder child(boolean withDisplay, String... args) throws Exception {
        // Each child gets its own folder, so the properties file a run writes is read from a known
        // place and no run sees another's.
        workDir = Files.createTempDirectory("viewer").toFile();
        String[] cmd = new String[args.length + 4];
        cmd[0] = System.getProperty("java.home") + "/bin/java";
        cmd[1] = "-cp";
        cmd[2] = System.getProperty("java.class.path");
        cmd[3] = MyMain.class.getName();
        System.arraycopy(args, 0, cmd, 4, args.length);
        ProcessBuilder pb = new ProcessBuilder(cmd).directory(workDir);
        // Removing DISPLAY makes the child run without a display. TEMP and TMP are also removed,
        // so the test can expect DB_TEMP to be java.io.tmpdir.
        if (!withDisplay) pb.environment().remove("DISPLAY");
        pb.environment().remove("TEMP");
        pb.environment().remove("TMP");
        return pb;
    }

    private int run(String... args) throws Exception {
        Process p = child(false, args).start();
        // Fails the test if the child runs past 60 seconds; its streams are read only after it has
        // ended.
        assertTrue(p.waitFor(60, TimeUnit.SECONDS));
        out = read(p.getInputStream());
        err = read(p.getErrorStream());
        return p.exitValue();
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        in.transferTo(b);
        return b.toString();
    }

    @Test
    public void printHelpPrintsTheUsageAndSavesTheProperties() throws Exception {
        // Help alone is a clean run: exit code 0, the usage text, and the properties still saved
        // to the working folder.
        assertEquals(0, run("-debugLevel", "5", "-printHelp"));
        assertTrue(out.contains("Usage: Viewer [-options] warFile"));
        assertTrue(out.contains("-allowRemoteConnections"));
        assertTrue(out.contains("Calling System.exit() with exit code 0."));

        Properties props = new Properties();
        try (InputStream in = new FileInputStream(new File(workDir, "RiskRadar.properties"))) {
            props.load(in);
        }
        // DB_DATA is a folder under the child's working folder, compared as a canonical path.
        assertEquals(new File(workDir, "RiskRadar").getCanonicalPath(), props.getProperty("DB_DATA"));
        assertEquals(System.getProperty("java.io.tmpdir"), props.getProperty("DB_TEMP"));
        assertEquals(Version.getVersionLong(), props.getProperty("VERSION"));
        assertTrue(props.getProperty("LAST_SAVE").length() > 0);
    }

    @Test
    public void commandLineErrorsExitWithCode5() throws Exception {
        String[][] cases = {
            {"Unrecognized command-line option \"-foo\"", "-foo", "app.war"},
            {"Invalid numeric argument \"x\"", "-port", "x", "app.war"},
            {"Missing argument", "app.war", "-port"},
            {"Unexpected extra positional parameter", "app.war", "other.war"},
            {"Undefined Browser Type \"Foo\"", "-browser", "Foo", "app.war"},
            {"Missing name of WAR file.", "-port", "8080"},
        };
        for (String[] c : cases) {
            String[] args = new String[c.length - 1];
            System.arraycopy(c, 1, args, 0, args.length);
            // Each case holds the expected message followed by the arguments; the message also
            // labels a failing assertion.
            assertEquals(c[0], 5, run(args));
            assertTrue(err, err.contains("ServletViewer error: " + c[0]));
        }
    }

    @Test(timeout = 60000)
    public void helpIsPrintedBeforeItsMessageBox() throws Exception {
        String[][] cases = {{"The defalt value is 0."}, {"-browser <browserType>", "-h"}};
        for (String[] c : cases) {
            String[] args = new String[c.length - 1];
            System.arraycopy(c, 1, args, 0, args.length);
            Process p = child(true, args).redirectErrorStream(true).start();
            StringBuilder text = new StringBuilder();
            InputStream in = p.getInputStream();
            // Reads the merged stdout and stderr one character at a time until the expected text
            // shows up. Reaching end of stream first means the child quit before printing it.
            while (!text.toString().contains(c[0])) {
                int ch = in.read();
                assertTrue(text.toString(), ch >= 0);
                text.append((char) ch);
            }
            // The message box blocks: the child is still running.
            Thread.sleep(500);
            assertTrue(p.isAlive());
            p.destroyForcibly().waitFor();
            // The no-argument run must show the standalone description, and the -h run must not.
            assertEquals(args.length == 0, text.toString().contains("Risk Radar Standalone"));
        }
    }

    @Test
    public void optionsReachTheViewer() throws Exception {
        // -psn_0_1 is expected to be passed over without error, and -defaultsDescriptor takes "-"
        // as its value rather than as a switch.
        ServletViewerSwt viewer = parse("-port", "8123", "-allowRemoteConnections", "-defaultsDescriptor", "-",
                "-appName", "My App", "-browser", "Mozilla", "-psn_0_1", "app.war");
        assertEquals(8123, viewer.port);
        assertTrue(viewer.allowRemoteConnections);
        assertEquals("-", viewer.defaultsDescriptor);
        assertEquals("My App", viewer.appName);
        assertEquals(SWT.MOZILLA, viewer.browserStyle);
        assertEquals("app.war", viewer.warFileName);

        // With only the WAR file, the name comes from Version, the port stays 0 for a free port,
        // and the browser style is SWT's default.
        viewer = parse("app.war");
        assertEquals(Version.getDescription(), viewer.appName);
        assertEquals(0, viewer.port);
        assertEquals(SWT.NONE, viewer.browserStyle);
    }

    private static ServletViewerSwt parse(String... args) throws Exception {
        ServletViewerSwt viewer = new ServletViewerSwt();
        Field f = Main.class.getDeclaredField("viewer");
        f.setAccessible(true);
        // parseCommandLineArgs writes into Main's static viewer field, so the fresh viewer is put
        // there first.
        f.set(null, viewer);
        Method m = Main.class.getDeclaredMethod("parseCommandLineArgs", String[].class);
        m.setAccessible(true);
        // The cast passes the array as the single argument rather than spreading it as varargs.
        m.invoke(null, (Object) args);
        return viewer;
    }
}
