/*
 * Checks SiteResources' per-site lookup over default values, ResourcePool's first-in-first-out
 * handout with its blocking and shutdown, PackageResources' lookup beside a class, and the report
 * printed by ResourceLocator.main. The pool test watches blocking through a one-slot queue filled
 * by a client thread. An empty poll after 300 ms shows the client is waiting, and the value that
 * arrives later shows which resource woke it.
 */
package com.dorlabex.resources;

import static biz.source_code.servletViewer.VersionTest.printed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * Site resources, the resource pool, package resources and the resource report.
 */
public class ResourcesTest {

    @Test
    public void siteValuesWinAndTheDefaultsFillIn() {
        // Site 7's own greeting wins over the default. The farewell comes from the defaults, and
        // site 8 gets the default greeting.
        SiteResources resources = SiteResources.create("site.properties");
        assertEquals("Hello from site 7", resources.getSiteResource("greeting", 7));
        assertEquals("Goodbye", resources.getSiteResource("farewell", 7));
        assertEquals("Hello", resources.getSiteResource("greeting", 8));
        // A key found neither for the site nor in the defaults gives null.
        assertEquals(null, resources.getSiteResource("missing", 7));
        try {
            // A missing base file fails at create time, and the file name appears in the message.
            SiteResources.create("nosuch.properties");
            fail();
        }
        catch (IllegalArgumentException e) {
            assertTrue(e.getMessage().contains("nosuch.properties"));
        }
    }

    @Test
    public void poolHandsOutFirstInFirstOutAndServesAWaitingClient() throws Exception {
        // Resources leave from the front and return to the back, so once a is put back, b is
        // handed out before a.
        ResourcePool pool = new ResourcePool(Arrays.asList("a", "b"));
        assertEquals("a", pool.getResource());
        pool.putResource("a");
        assertEquals("b", pool.getResource());
        assertEquals("a", pool.getResource());

        BlockingQueue<Object> got = new ArrayBlockingQueue<Object>(1);
        Thread client = new Thread(() -> got.add(pool.getResource()));
        client.start();
        // The pool is empty now, so the client blocks and nothing arrives within 300 ms.
        assertEquals(null, got.poll(300, TimeUnit.MILLISECONDS));
        pool.putResource("c");
        // The put hands c directly to the waiting client.
        assertEquals("c", got.poll(10, TimeUnit.SECONDS));

        pool.putResource("d");
        // destroy returns the resources still in the pool, and any later get throws
        // IllegalStateException.
        List left = pool.destroy();
        assertEquals(Arrays.asList("d"), left);
        try {
            pool.getResource();
            fail();
        }
        catch (IllegalStateException e) {
            // shutting down
        }

        // destroy wakes a client waiting on an empty pool, and it gets null.
        ResourcePool empty = new ResourcePool(new ArrayList());
        // String.valueOf turns the null that the woken client gets into the string null, since
        // ArrayBlockingQueue refuses a null element.
        new Thread(() -> got.add(String.valueOf(empty.getResource()))).start();
        assertEquals(null, got.poll(300, TimeUnit.MILLISECONDS));
        assertTrue(empty.destroy().isEmpty());
        assertEquals("null", got.poll(10, TimeUnit.SECONDS));
    }

    @Test
    public void packageResourcesAreFoundBesideTheClass() throws Exception {
        // Looks the name up in the package folder of the given class, and the result is used as a
        // URL.
        URL url = (URL) PackageResources.getPackageResource("site_7.properties", SiteResources.class);
        assertNotNull(url);
        assertTrue(url.getPath().endsWith("com/dorlabex/resources/site_7.properties"));
        assertEquals(null, PackageResources.getPackageResource("none.properties", SiteResources.class));
    }

    @Test
    public void reportPrintsUrlsOrNotFound() {
        // The report from main is captured from standard output.
        String out = printed(() -> ResourceLocator.main(new String[0]));
        assertTrue(out.contains("*** Using Class: com.dorlabex.resources.ResourceLocator"));
        // The root resource is expected under target/classes in the working folder, as a Maven
        // build lays it out.
        assertTrue(out.contains("[resource ID: /root.txt][URL: file:"
                + System.getProperty("user.dir") + "/target/classes/root.txt]"));
        assertTrue(out.contains("[method: CLASS LOADER][resource ID: /com/littletutorials/res/same.txt][URL: not Found]"));
        assertTrue(out.contains("[resource ID: com/littletutorials/otherpk/other.txt][URL: file:"));
        // Splitting on the end marker gives one more piece than there are markers, so this expects
        // five searches.
        assertEquals(5, out.split("End of Search").length - 1);
    }
}
