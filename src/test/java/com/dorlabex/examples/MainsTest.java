/*
 * Runs the library's example main methods and checks what they print, what they log and how long
 * they take. Printed output is captured by the out helper through VersionTest.printed. Log output
 * is captured by logged, which attaches a java.util.logging handler to the root logger and removes
 * it again afterwards. Utils.main needs an embedded web server on port 8080, and Cache.main runs
 * for over a minute.
 */
package com.dorlabex.examples;

import static biz.source_code.servletViewer.VersionTest.printed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import biz.source_code.servletViewer.common.EmbeddedServer;

import com.dorlabex.cache.Cache;
import com.dorlabex.collections.MyExample;
import com.dorlabex.conversions.GeneralUtil;
import com.dorlabex.logging.AsyncLogWriter;
import com.dorlabex.logging.wrapper.LoggingExamples;
import com.dorlabex.logging.wrapper.UncaughtExceptionLogger;
import com.dorlabex.utility.Utility;
import com.dorlabex.utility.Utils;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Test;

/**
 * The library's own entry points, run from their mains.
 */
public class MainsTest {

    /**
     * Like Runnable but allowed to throw checked exceptions, so mains that declare Exception can
     * be passed as lambdas.
     */
    private interface Main {
        void run() throws Exception;
    }

    private static String out(Main main) {
        return printed(() -> {
            try {
                main.run();
            }
            catch (Exception e) {
                // Checked exceptions are wrapped as unchecked so the lambda given to printed need
                // not declare them.
                throw new RuntimeException(e);
            }
        });
    }

    @Test
    public void collectionsExamples() {
        // The bags mode counts each word and prints one word=count line per word: w1 twice, w2
        // once.
        String bags = out(() -> MyExample.main(new String[] {"bags", "w1", "w2", "w1"}));
        assertTrue(bags.contains("w1=2\n") && bags.contains("w2=1\n"));
        // The unmodifiable list prints its elements, then refuses add with
        // UnsupportedOperationException.
        assertEquals("[a, b]\nadd refused: java.lang.UnsupportedOperationException\n",
                out(() -> MyExample.main(new String[] {"unmodifiedList", "a", "b"})));
    }

    /** Records what reaches java.util.logging, where Commons Logging goes here. */
    private static List<LogRecord> logged(Main main, String... debugLoggers) throws Exception {
        List<LogRecord> records = new ArrayList<LogRecord>();
        Handler handler = new Handler() {
            public void publish(LogRecord r) { records.add(r); }
            public void flush() { }
            public void close() { }
        };
        // The root logger receives records from every logger that propagates to it, so this one
        // handler catches them all.
        Logger root = Logger.getLogger("");
        root.addHandler(handler);
        // The named loggers are lowered to FINE so debug messages get through, and setLevel(null)
        // in the finally block makes them inherit their level again.
        for (String name : debugLoggers) Logger.getLogger(name).setLevel(Level.FINE);
        try {
            main.run();
        }
        finally {
            root.removeHandler(handler);
            for (String name : debugLoggers) Logger.getLogger(name).setLevel(null);
        }
        return records;
    }

    @Test
    public void loggingExamplesReachCommonsLogging() throws Exception {
        String name = LoggingExamples.class.getName();
        List<LogRecord> records = logged(() -> LoggingExamples.main(new String[0]), name);
        assertEquals("logged via wrapper: foo", records.get(0).getMessage());
        assertEquals(2, records.size());
        // With both loggers at FINE, main1 logs a debug message, then a SEVERE one, then another
        // debug message, in that order.
        records = logged(() -> LoggingExamples.main1(new String[0]), name, "my_special_logger");
        assertEquals("this is a debug-level message", records.get(0).getMessage());
        assertEquals(Level.SEVERE, records.get(1).getLevel());
        assertEquals("another debug message", records.get(2).getMessage());
        // With no logger lowered to FINE, only one of main1's messages gets through.
        assertEquals(1, logged(() -> LoggingExamples.main1(new String[0])).size());
    }

    @Test
    public void uncaughtExceptionIsLoggedAtFatalLevel() throws Exception {
        List<LogRecord> records = logged(() -> {
            // Runs on its own thread so the uncaught exception ends that thread and not the test,
            // and join waits until it has been logged.
            Thread main = new Thread(() -> {
                try {
                    UncaughtExceptionLogger.main(new String[0]);
                }
                catch (RuntimeException e) {
                    // A RuntimeException is rethrown unchanged, so the logged throwable keeps its
                    // own message, "catch this".
                    throw e;
                }
                catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
            main.start();
            main.join();
        });
        // Resets the JVM-wide default handler so it does not carry over into other tests.
        Thread.setDefaultUncaughtExceptionHandler(null);
        assertEquals(1, records.size());
        // Commons Logging's fatal level reaches java.util.logging as SEVERE.
        assertEquals(Level.SEVERE, records.get(0).getLevel());
        assertEquals("catch this", records.get(0).getThrown().getMessage());
    }

    @Test
    public void asyncLogWriterPrintsItsTenMessages() throws Exception {
        PrintStream stdout = System.out;
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        // Output is redirected before main starts, because the writer prints from its own thread.
        System.setOut(new PrintStream(b, true));
        try {
            AsyncLogWriter.main(new String[0]);
            // Polls for up to 100 × 50 ms = 5 s until ten messages appear; ten occurrences split
            // the text into eleven pieces.
            for (int i = 0; i < 100 && b.toString().split("logged Asynchronously").length < 11; i++) {
                Thread.sleep(50);
            }
        }
        finally {
            System.setOut(stdout);
        }
        // The limit of -1 keeps the trailing empty piece, so the number of pieces minus one equals
        // the number of complete message lines.
        assertEquals(10, b.toString().split("This message is logged Asynchronously\n", -1).length - 1);
        assertTrue(b.toString().contains("Done sending log messages\n"));
    }

    @Test
    public void smallMains() throws Exception {
        assertEquals("\u2122\n\u00a9\n\u00ae\n", out(() -> GeneralUtil.main(new String[0])));
        // Utility.main builds a where clause from one like term and two IN lists joined with AND.
        assertEquals("((name like '%sample%') AND (digits IN ('1','2')) AND (letters IN ('a','b','c')))\n",
                out(() -> Utility.main(new String[0])));

        // Utils.main reads its help document from a web server on localhost:8080.
        EmbeddedServer server = new EmbeddedServer();
        server.warFileName = "src/test/resources/webapp";
        server.port = 8080;
        server.start();
        try {
            Utils.main(new String[0]);
        }
        finally {
            // Stopping the server in finally frees port 8080 even if main throws.
            server.stop();
        }
    }

    /**
     * The 120 s JUnit timeout stops the test if the main hangs.
     */
    @Test(timeout = 120000)
    public void cacheEntriesExpireAfterAMinute() {
        long start = System.currentTimeMillis();
        String out = out(() -> Cache.main(new String[0]));
        long seconds = (System.currentTimeMillis() - start) / 1000;
        // The main must take at least 60 s and less than 70 s, which matches entries expiring
        // after one minute.
        assertTrue(seconds >= 60 && seconds < 70);
        assertTrue(out.contains("Waiting for cache to expire : 59 seconds elapsed"));
    }
}
