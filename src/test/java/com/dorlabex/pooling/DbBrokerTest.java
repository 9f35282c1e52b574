package com.dorlabex.pooling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import biz.source_code.servletViewer.common.DBUtils;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The connection pool through dbbroker.ini, against the database that DBUtils starts.
 */
public class DbBrokerTest {

    @Test(timeout = 60000)
    public void poolHandsOutWorkingConnectionsAndReplacesClosedOnes() throws Exception {
        new DBUtils().go(new String[] {"start"});
        try {
            dbBroker.getInstance();
            Connection first = dbBroker.pop();
            try (ResultSet rs = first.createStatement().executeQuery("VALUES 40 + 2")) {
                rs.next();
                assertEquals(42, rs.getInt(1));
            }
            dbBroker.push(first);
            assertSame(first, dbBroker.pop());

            // Both connections in use: the next pop waits for a push.
            Connection second = dbBroker.pop();
            BlockingQueue<Connection> got = new ArrayBlockingQueue<Connection>(1);
            new Thread(() -> got.add(dbBroker.pop())).start();
            assertNull(got.poll(300, TimeUnit.MILLISECONDS));
            dbBroker.push(second);
            assertSame(second, got.poll(10, TimeUnit.SECONDS));

            // A closed connection is replaced by a new one.
            first.close();
            dbBroker.push(first);
            Connection replaced = dbBroker.pop();
            assertNotSame(first, replaced);
            assertTrue(!replaced.isClosed());
            dbBroker.push(replaced);
            dbBroker.push(second);

            dbBroker.shutdown();
            assertTrue(replaced.isClosed() && second.isClosed());
        }
        finally {
            new DBUtils().go(new String[] {"stop"});
        }
        // No database to replace them: the closed connections leave the pool, which then is empty.
        dbBroker.push(dbBroker.pop());
        dbBroker.push(dbBroker.pop());
        assertNull(dbBroker.pop());
    }
}
