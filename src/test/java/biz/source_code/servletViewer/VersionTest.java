/*
 * Checks what Version.main prints and two of Version's answers. printed is shared with other
 * tests, which use it to capture a main's standard output.
 */
package biz.source_code.servletViewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class VersionTest {

    /** Runs a main and returns what it printed. */
    public static String printed(Runnable main) {
        PrintStream out = System.out;
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        // Autoflush makes each println land in the buffer at once, and the finally puts the real
        // stream back even when main throws.
        System.setOut(new PrintStream(b, true));
        try {
            main.run();
        }
        finally {
            System.setOut(out);
        }
        return b.toString();
    }

    @Test
    public void printsTheSixPartsAndBothVersions() {
        String out = printed(() -> Version.main(new String[0]));
        // The six parts print in order, one per line, each as s=value.
        assertTrue(out.contains("s=1\ns=1\ns=0\ns=100\ns=200\ns=G\n"));
        assertTrue(out.contains("BUILD = 100\n"));
        assertTrue(out.contains("VERSION = 1.1.0.100.200.G\n"));
        assertTrue(out.contains("VERSION = 1.1.0 Build 100.200.G\n"));
        assertEquals("1.1.0", Version.getMarketingVersion());
        assertTrue(Version.isProductStandalone());
    }
}
