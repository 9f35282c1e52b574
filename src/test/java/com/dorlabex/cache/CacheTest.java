/*
 * Checks the LRU Cache and CachedObjectPool only through their public calls. Each cache test
 * builds its own Cache, fills it, waits for the background sweep, reads the entries back, and
 * shuts the cache down with setAlive(false) in a finally block so its thread does not outlive the
 * test. The pool test counts factory calls and reads the init and release calls recorded by Pooled
 * objects to see which objects are reused and which are dropped.
 */
package com.dorlabex.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The LRU cache and the object pool.
 */
public class CacheTest {

    /** Lets the cache's sweep thread run. */
    private static void sweep() throws InterruptedException {
        // The assertions that follow a call to this method depend on one sweep pass having run
        // within these 150 ms.
        Thread.sleep(150);
    }

    @Test
    public void leastRecentlyUsedEntriesGoPastTheSize() throws Exception {
        Cache cache = new Cache(2);
        try {
            cache.put("a", "A");
            cache.put("b", "B");
            sweep();
            // Reading "a" here makes "b" the least recently used of the two, so when "c" raises
            // the count to three the sweep drops "b" and leaves a and c, size 2.
            assertEquals("A", cache.get("a"));
            cache.put("c", "C");
            sweep();
            assertNull(cache.get("b"));
            assertEquals("A", cache.get("a"));
            assertEquals("C", cache.get("c"));
            assertEquals(2, cache.getAll().size());
        }
        finally {
            // Stops the cache's sweep thread even when an assertion above fails.
            cache.setAlive(false);
        }
    }

    @Test
    public void removeClearAndSize() throws Exception {
        Cache cache = new Cache(5);
        try {
            cache.put("a", "A");
            cache.put("b", "B");
            assertEquals("A", cache.remove("a"));
            // A second remove of the same key returns null rather than throwing.
            assertNull(cache.remove("a"));
            assertEquals(Arrays.asList("B"), cache.getAll());
            cache.clear();
            assertTrue(cache.isEmpty());
        }
        finally {
            cache.setAlive(false);
        }
        try {
            // A size of zero is rejected in the constructor, and the exception text is asserted
            // word for word.
            new Cache(0);
            fail();
        }
        catch (IllegalArgumentException e) {
            assertEquals("Cache size should be atleast 1 not 0", e.getMessage());
        }
    }

    @Test
    public void longExpiryTimesDoNotExpireAtOnce() throws Exception {
        Cache cache = new Cache(5);
        try {
            // Expiry applies at each put, so "a" is stored with 40000 minutes and "b" with 0.
            // 40000 minutes is 2,400,000,000 ms, above Integer.MAX_VALUE, yet both entries still
            // read back after a sweep.
            cache.setCacheExpirationMinutes(40000);
            cache.put("a", "A");
            cache.setCacheExpirationMinutes(0);
            cache.put("b", "B");
            sweep();
            assertEquals("A", cache.get("a"));
            assertEquals("B", cache.get("b"));
        }
        finally {
            cache.setAlive(false);
        }
    }

    /** Records what the pool does to its objects. */
    static class Pooled implements CacheableObject {
        /**
         * Filled in call order, so a test can assert the exact sequence of pool actions.
         */
        final List<String> calls = new ArrayList<String>();
        public void init() { calls.add("init"); }
        public void release() { calls.add("release"); }
    }

    @Test
    public void poolReusesObjectsUpToItsCapacity() {
        List<Pooled> created = new ArrayList<Pooled>();
        // The factory records every object it makes, so created.size() counts the factory calls.
        CachedObjectPool pool = new CachedObjectPool(1, () -> {
            Pooled p = new Pooled();
            created.add(p);
            return p;
        });
        Pooled first = (Pooled) pool.getCacheableObject();
        Pooled second = (Pooled) pool.getCacheableObject();
        // With an empty pool both gets go to the factory, and freshly made objects receive no init
        // call.
        assertEquals(2, created.size());
        assertTrue(first.calls.isEmpty());
        // Capacity is 1, so first is kept and released, while second finds the pool already full.
        pool.releaseCacheableObject(first);
        pool.releaseCacheableObject(second);
        assertEquals(Arrays.asList("release"), first.calls);
        // Past capacity: dropped, not released.
        assertTrue(second.calls.isEmpty());
        // The kept object comes back with init called on the way out. The next get finds the pool
        // empty, so the factory runs a third time.
        assertSame(first, pool.getCacheableObject());
        assertEquals(Arrays.asList("release", "init"), first.calls);
        pool.getCacheableObject();
        assertEquals(3, created.size());
        try {
            // With both arguments invalid, the asserted message is the one about the factory.
            new CachedObjectPool(0, null);
            fail();
        }
        catch (IllegalArgumentException e) {
            assertEquals("A valid instance of CacheableObjectFactory expected", e.getMessage());
        }
    }
}
