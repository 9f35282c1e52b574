/*
 * Checks ResourceLocator's report of where resources are found, and ResourceWrapper's name forms
 * traced against fixed folders on the class path.
 */
package biz.source_code.servletViewer.common;

import static biz.source_code.servletViewer.VersionTest.printed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorlabex.resources.ResourceWrapper;

import org.junit.Test;

public class ResourceLocatorTest {

    @Test
    public void reportsAUrlWhereTheResourceExistsAndNullWhereNot() {
        String out = printed(() -> ResourceLocator.main(new String[0]));
        assertTrue(out.contains("*** Resource: root.txt\n[method: CLASS][resource ID: /root.txt][URL: file:"));
        assertTrue(out.contains("[method: CONTEXT CLASS LOADER][resource ID: root.txt][URL: file:"));
        // The context class loader wants names without a leading slash, so the same resource asked
        // for as /root.txt is not found.
        assertTrue(out.contains("[method: CONTEXT CLASS LOADER][resource ID: /root.txt][URL: null]"));
        assertTrue(out.contains("[resource ID: com/littletutorials/res/subpk/sub.txt][URL: file:"
                + System.getProperty("user.dir") + "/target/classes/com/littletutorials/res/subpk/sub.txt]"));
        assertTrue(out.contains("[method: CLASS LOADER][resource ID: RiskRadar.lic][URL: null]"));
        // Splitting on the marker gives one piece more than the marker count, so six resources are
        // reported.
        assertEquals(6, out.split("\\*\\*\\* Resource:").length - 1);
    }

    @Test
    public void namesAResourceAbsoluteOrRelativeToAClass() {
        ResourceWrapper same = new ResourceWrapperHelper("same.txt", "/com/littletutorials/res");
        assertEquals("/com/littletutorials/res/same.txt", same.getAbsoluteName());
        assertEquals("com/littletutorials/res/same.txt", same.getNameRelativeToRoot());
        // Path "/" first gives "///root.txt", which collapses to "/root.txt".
        assertEquals("/root.txt", new ResourceWrapper("root.txt", "/").getAbsoluteName());
        ResourceWrapper own = new ResourceWrapper("x.txt", "/com/dorlabex/resources");
        assertEquals("x.txt", own.getNameRelativeTo(ResourceWrapper.class));
        // NameId's package folder is /com/dorlabex/, so that prefix is cut and resources/x.txt is
        // left.
        assertEquals("resources/x.txt", own.getNameRelativeTo(com.dorlabex.NameId.class));
        // ResourceLocator's package folder is not a prefix of this name, so the absolute name
        // comes back.
        assertEquals("/com/littletutorials/res/same.txt", same.getNameRelativeTo(ResourceLocator.class));
    }
}
