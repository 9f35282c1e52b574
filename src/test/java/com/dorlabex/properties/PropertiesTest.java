/*
 * Checks the static rules and resources of ApplicationProperties, the file-backed values and JNDI
 * context of SystemProperties, the sorted PropertyMap and the text printed by PropertyExtractor.
 * Tests that print capture standard output through VersionTest.printed. The SystemProperties test
 * reaches the class's static properties table by reflection and restores the changed entries in a
 * finally block, because that table is shared with the other tests.
 */
package com.dorlabex.properties;

import static biz.source_code.servletViewer.VersionTest.printed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.Reference;
import javax.naming.StringRefAddr;

import org.junit.Test;

/**
 * application.properties, System.properties, PropertyMap and PropertyExtractor.
 */
public class PropertiesTest {

    @Test
    public void applicationPropertiesSortBirthDatesAtTheirCutoffs() {
        // Thirteen and eighteen are the age cutoffs. The birth-date cutoffs below are probed at
        // exactly the cutoff and one millisecond to either side.
        assertEquals(13, ApplicationProperties.CHILD_AGE);
        assertEquals(18, ApplicationProperties.TEEN_AGE);
        Date child = ApplicationProperties.getChildBirthDate();
        Date teen = ApplicationProperties.getTeenBirthDate();
        Date afterChild = new Date(child.getTime() + 1);
        Date beforeTeen = new Date(teen.getTime() - 1);

        // One millisecond after the child cutoff is a child birth date. The cutoff itself already
        // counts as teen, so the child range excludes its cutoff.
        assertTrue(ApplicationProperties.isChildBirthDate(afterChild));
        assertFalse(ApplicationProperties.isTeenBirthDate(afterChild));
        assertFalse(ApplicationProperties.isChildBirthDate(child));
        assertTrue(ApplicationProperties.isTeenBirthDate(child));
        assertTrue(ApplicationProperties.isTeenBirthDate(teen));
        // The teen cutoff itself is still teen, not adult. One millisecond earlier means born
        // earlier and so older, which makes it adult.
        assertFalse(ApplicationProperties.isAdultBirthDate(teen));
        assertTrue(ApplicationProperties.isAdultBirthDate(beforeTeen));
        assertFalse(ApplicationProperties.isTeenBirthDate(beforeTeen));
    }

    @Test
    public void applicationPropertiesReadTheirRulesAndResources() {
        // 500 does not exceed the maximum, so 501 is the first count that does.
        assertFalse(ApplicationProperties.exceedsMaxReportResults(500));
        assertTrue(ApplicationProperties.exceedsMaxReportResults(501));
        // Only 0 counts as a test login token, and null is answered as not one instead of failing.
        assertTrue(ApplicationProperties.isTestLoginToken(0));
        assertFalse(ApplicationProperties.isTestLoginToken(1));
        assertFalse(ApplicationProperties.isTestLoginToken(null));
        assertTrue(ApplicationProperties.isDevelopmentMode());
        assertEquals(Integer.valueOf(1), ApplicationProperties.PRIVO_ORG_ID);
        assertEquals("Invalid password.", ApplicationProperties.getWsInvalidPassword());
        ApplicationProperties props = ApplicationProperties.getInstance();
        assertEquals("Welcome to Risk Radar", props.getResourceProperty("welcome"));
        // A missing resource key yields an empty string, not null.
        assertEquals("", props.getResourceProperty("noSuchResource"));
        assertEquals("/application", props.getPreferences().absolutePath());
        // main prints a single line, a resource path, ending in a newline.
        assertEquals("/torque.properties\n", printed(() -> ApplicationProperties.main(new String[0])));
    }

    @Test
    public void systemPropertiesReadTheFileWithDefaultsForMissingOrBadValues() throws Exception {
        assertEquals("8080", SystemProperties.getHttpPort());
        assertEquals(120, SystemProperties.getMaximumAge());
        assertTrue(SystemProperties.isDevelopmentMode());
        assertEquals("http://localhost:8080/forms/a.pdf", SystemProperties.getPdfFormUrl("a.pdf"));

        // Reads the private static table directly; changes made to it are seen by every later
        // call, which is why they are undone in the finally block.
        Field f = SystemProperties.class.getDeclaredField("properties");
        f.setAccessible(true);
        Properties table = (Properties) f.get(null);
        // Removing HttpPort should give an empty port, and a non-numeric MaximumAge should give
        // -1. These are the fallbacks for missing and unparsable values.
        Object port = table.remove("HttpPort");
        Object max = table.put("MaximumAge", "12a");
        try {
            assertEquals("", SystemProperties.getHttpPort());
            assertEquals(-1, SystemProperties.getMaximumAge());
        }
        finally {
            // Puts the original entries back so that later tests see the file's values.
            table.put("HttpPort", port);
            table.put("MaximumAge", max);
        }
    }

    @Test
    public void systemPropertiesGiveAWorkingJndiContext() throws Exception {
        // Creates an RMI registry on the default port 1099, which the context from
        // getInitialContext is expected to reach.
        Registry registry = LocateRegistry.createRegistry(1099);
        try {
            Context ctx = SystemProperties.getInitialContext();
            // Binds a Reference and reads its address content back through lookup, so a full round
            // trip goes through the registry.
            ctx.rebind("greeting", new Reference("java.lang.String", new StringRefAddr("text", "hello")));
            Reference found = (Reference) ctx.lookup("greeting");
            assertEquals("hello", found.get("text").getContent());
            assertTrue(ctx.list("").hasMore());
        }
        finally {
            // The forced unexport shuts the registry down so the port is free for later tests in
            // the same JVM.
            UnicastRemoteObject.unexportObject(registry, true);
        }
    }

    @Test
    public void propertyMapKeepsItsNamesSorted() {
        // Names are set out of order, yet both toString and the value iterator follow name order.
        PropertyMap map = new PropertyMap();
        map.setPropertyValue("b", "2");
        map.setPropertyValue("c", "3");
        map.setPropertyValue("a", "1");
        assertEquals("com.dorlabex.properties.PropertyMap={a=1, b=2, c=3}", map.toString());
        Iterator values = map.getPropertyValues();
        assertEquals("1", values.next());
        assertEquals("2", values.next());

        // retainOnly keeps the names that are keys of the given map, whatever their values are,
        // null included.
        Map keep = new HashMap();
        keep.put("a", null);
        keep.put("c", "ignored");
        map.retainOnly(keep);
        assertEquals("com.dorlabex.properties.PropertyMap={a=1, c=3}", map.toString());
        // A name removed by retainOnly reads back as null.
        assertNull(map.getPropertyValue("b"));
    }

    /** A bean for the extractor. */
    public static class PersonDTO {
        /**
         * Of these three constants, only NAME appears in the public-mode output checked below.
         */
        public static final String NAME = "name";
        public static final String TABLE_NAME = "PERSON";
        public static final String PERSON_ID = "id";
        private String firstName;
        private Integer personId;
        public String getFirstName() { return firstName; }
        public void setFirstName(String s) { firstName = s; }
        public Integer getPersonId() { return personId; }
        public void setPersonId(Integer i) { personId = i; }
        /**
         * other has accessor methods but no field, and the private-mode output leaves it out.
         */
        public Object getOther() { return null; }
        public void setOther(Object o) { }
    }

    @Test
    public void propertyExtractorPrintsDeclarationsInBothModes() {
        String cls = PersonDTO.class.getName();
        // Private mode prints field declarations with their types, such as String for firstName.
        // For personId only the declaration's presence is checked.
        String priv = printed(() -> run(cls, "private"));
        assertTrue(priv.contains("private String firstName;\n"));
        assertTrue(priv.contains("private ") && priv.contains(" personId;\n"));
        assertFalse(priv.contains("other"));
        String pub = printed(() -> run(cls, "public"));
        assertEquals("public static final String NAME = PropertiesTest$PersonDTO.NAME;\n", pub);
    }

    /**
     * Wraps the checked exceptions of main so the call fits inside the lambda given to printed.
     */
    private static void run(String... args) {
        try {
            PropertyExtractor.main(args);
        }
        catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
