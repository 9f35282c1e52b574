/*
 * Checks asynchronous execution and log output. AsyncOperationExec runs each queued item once on
 * its own thread, AsyncLogWriter prints messages in order, LogUtil names loggers fully or shortly,
 * and LogWrapper builds a message from its parts only when the level is enabled. The wrapper test
 * attaches a java.util.logging handler to one named logger and removes it and resets the level in
 * a finally block.
 */
package com.dorlabex.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dorlabex.logging.wrapper.LogWrapper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;

/**
 * Asynchronous work, the log writers, log names and the Commons Logging wrapper.
 */
public class LoggingTest {

    @Test
    public void queuedWorkRunsOnceEach() throws Exception {
        List<Object> done = Collections.synchronizedList(new ArrayList<Object>());
        // done::add is the operation. The list is synchronized because add is called from the
        // executor's thread.
        AsyncOperationExec exec = new AsyncOperationExec(done::add, 3);
        // Marked daemon so the thread, which is never stopped here, does not keep the JVM alive.
        exec.setDaemon(true);
        exec.start();
        for (int i = 0; i < 100; i++) exec.execute(i);
        // Waits up to 2 s for all 100 items, then 100 ms more so that any duplicate run would show
        // as a size above 100.
        for (int i = 0; i < 100 && done.size() < 100; i++) Thread.sleep(20);
        Thread.sleep(100);
        assertEquals(100, done.size());
        for (int i = 0; i < 100; i++) assertTrue(done.contains(i));
        try {
            // A null operation is refused at construction.
            new AsyncOperationExec(null);
            fail();
        }
        catch (IllegalArgumentException e) {
            // no operation
        }
    }

    @Test
    public void writersPrintTheirMessages() throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        PrintStream ps = new PrintStream(b, true);
        AsyncLogWriter async = new AsyncLogWriter();
        async.init(ps);
        async.log("first");
        // A null message prints as the text "null".
        async.log(null);
        // Polls for up to 100 × 20 ms for the last message, because printing happens on the
        // writer's thread.
        for (int i = 0; i < 100 && !b.toString().contains("null"); i++) Thread.sleep(20);
        assertEquals("first\nnull\n", b.toString());
        assertSame(ps, async.getPrintStream());
    }

    @Test
    public void logNamesAreFullOrShort() {
        assertEquals("com.dorlabex.logging.LoggingTest", LogUtil.getLogger(LoggingTest.class).getName());
        // Passing true asks for the simple class name, and a null class gets the fixed name
        // NullClassLogName.
        assertEquals("LoggingTest", LogUtil.getLogger(LoggingTest.class, true).getName());
        assertEquals("NullClassLogName", LogUtil.getLogger(null, true).getName());
    }

    /** A value that counts how often its text is built. */
    static class Counted {
        int built;
        /**
         * Counts calls so the test can tell whether the message text was built.
         */
        public String toString() { built++; return "counted"; }
    }

    @Test
    public void wrapperBuildsTheMessageOnlyWhenEnabled() throws Exception {
        List<LogRecord> records = new ArrayList<LogRecord>();
        Logger logger = Logger.getLogger("wrapper.test");
        Handler handler = new Handler() {
            public void publish(LogRecord r) { records.add(r); }
            public void flush() { }
            public void close() { }
        };
        logger.addHandler(handler);
        try {
            LogWrapper wrapper = new LogWrapper("wrapper.test");
            Counted counted = new Counted();
            // FINE is below the default INFO level, so debug is off and the parts are never turned
            // into text.
            wrapper.debug("off ", counted);
            assertEquals(0, counted.built);
            assertTrue(records.isEmpty());

            Exception failure = new Exception("failure");
            // The parts are concatenated without separators, and a trailing Throwable is attached
            // as the record's thrown instead of being printed.
            wrapper.error("id=", 42, " ", counted, failure);
            assertEquals("id=42 counted", records.get(0).getMessage());
            assertSame(failure, records.get(0).getThrown());
            assertEquals(1, counted.built);

            // Lowering the logger to FINE turns debug on; the DOM element is rendered by its name,
            // foo.
            logger.setLevel(Level.FINE);
            wrapper.debug("element ", DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .newDocument().createElement("foo"));
            assertEquals("element foo", records.get(1).getMessage());
            assertNull(records.get(1).getThrown());
        }
        finally {
            logger.removeHandler(handler);
            // setLevel(null) makes the logger inherit its level again.
            logger.setLevel(null);
        }
    }
}
