/*
 * Checks which writer LogWriterFactory hands out. In development mode it is the synchronous
 * singleton writing to System.out; in production mode with a log file that cannot be opened, it is
 * a writer on System.err. The production case loads the factory in a separate class loader, so its
 * settings come from a System.properties found first on that loader's path and do not affect the
 * rest of the test run.
 */
package com.dorlabex.logging;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dorlabex.properties.SystemProperties;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;

import org.junit.Test;

public class LogWriterFactoryTest {

    @Test
    public void developmentModeLogsSynchronouslyToStandardOutput() {
        // Relies on the test classpath's settings putting the library in development mode.
        assertTrue(SystemProperties.isDevelopmentMode());
        ILogWriter writer = LogWriterFactory.getLogWriter();
        assertSame(SyncLogWriter.getInstance(), writer);
        assertSame(System.out, writer.getPrintStream());
    }

    @Test
    public void productionModeWithALogFileThatCannotBeOpenedLogsToStandardError() throws Exception {
        // A System.properties of its own, ahead of the project's classes, in a loader of its own.
        File dir = Files.createTempDirectory("production").toFile();
        Files.write(new File(dir, "System.properties").toPath(),
                ("DevelopmentMode=false\nLogFile=" + new File(dir, "missing/RiskRadar.log") + "\n").getBytes("ISO-8859-1"));
        try (URLClassLoader loader = new URLClassLoader(new URL[] {dir.toURI().toURL(),
                location(LogWriterFactory.class), location(org.jdom.JDOMException.class)},
                ClassLoader.getPlatformClassLoader())) {
            // Uses reflection because the class loaded here is a different Class from the one this
            // test compiles against.
            Object writer = loader.loadClass(LogWriterFactory.class.getName()).getMethod("getLogWriter").invoke(null);
            assertSame(System.err, writer.getClass().getMethod("getPrintStream").invoke(writer));
        }
    }

    private static URL location(Class<?> c) {
        // The folder or jar that holds the class, added to the loader's path.
        return c.getProtectionDomain().getCodeSource().getLocation();
    }
}
