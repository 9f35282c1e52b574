/*
 * Checks ReflectionUtil's copying between beans whose property names match but whose types differ,
 * its accessor, mutator and property-keyed maps, and the thin wrappers in com.dorlabex.apache and
 * BeanUtils. Customer serves as the source bean, with an int id, an Integer age and a read-only
 * active flag; CustomerDTO is the target and swaps the id and age types. The map tests build a
 * list of four Customers, one of them with a null name, and key them by a named property.
 */
package com.dorlabex.reflection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dorlabex.apache.ArrayUtils;
import com.dorlabex.apache.DateUtils;
import com.dorlabex.apache.GeneralUtils;
import com.dorlabex.apache.HTMLEscape;
import com.dorlabex.apache.NumberUtils;
import com.dorlabex.apache.StringUtils;
import com.dorlabex.beans.BeanUtils;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.junit.Test;

/**
 * Property copying, accessor maps, property maps, and the Commons wrappers.
 */
public class ReflectionUtilTest {

    /** A source bean: an int id, a name, an Integer age. */
    public static class Customer {
        private int customerId;
        private String name;
        private Integer age;
        /**
         * active has a getter but no setter, so it appears in the accessor map but not in the
         * mutator map.
         */
        private boolean active;
        public Customer() { }
        public Customer(int id, String name) { customerId = id; this.name = name; }
        public int getCustomerId() { return customerId; }
        public void setCustomerId(int id) { customerId = id; }
        public String getName() { return name; }
        public void setName(String n) { name = n; }
        public Integer getAge() { return age; }
        public void setAge(Integer a) { age = a; }
        public boolean isActive() { return active; }
    }

    /** A target bean: an Integer id and an int age. */
    public static class CustomerDTO {
        private Integer customerId;
        private String name;
        /**
         * Starts at -1 so the test can see that age was not copied.
         */
        private int age = -1;
        public Integer getCustomerId() { return customerId; }
        public void setCustomerId(Integer id) { customerId = id; }
        public String getName() { return name; }
        public void setName(String n) { name = n; }
        public int getAge() { return age; }
        public void setAge(int a) { age = a; }
    }

    @Test
    public void copyPropertiesMatchesNamesAndMixesIntAndIntegerIds() {
        Customer src = new Customer(7, "Ann");
        src.setAge(30);
        CustomerDTO dto = new CustomerDTO();
        // copyProperties takes the target first and the source second.
        ReflectionUtil.copyProperties(dto, src);
        assertEquals(Integer.valueOf(7), dto.getCustomerId());
        assertEquals("Ann", dto.getName());
        // Only id properties may mix int and Integer.
        assertEquals(-1, dto.getAge());

        Customer back = new Customer();
        // The reverse copy turns the Integer id back into an int.
        ReflectionUtil.copyProperties(back, dto);
        assertEquals(7, back.getCustomerId());
        // A null source leaves the target as it was, so the name copied earlier remains.
        ReflectionUtil.copyProperties(back, null);
        assertEquals("Ann", back.getName());
    }

    @Test
    public void accessorAndMutatorMaps() {
        // Keys are property names with the get or is prefix dropped; getClass, inherited from
        // Object, gives Class.
        Map accessors = ReflectionUtil.createAccessorMap(Customer.class.getMethods());
        assertEquals(new TreeSet(Arrays.asList("Active", "Age", "Class", "CustomerId", "Name")),
                new TreeSet(accessors.keySet()));
        // Only setters count here, so Active and Class are absent.
        Map mutators = ReflectionUtil.createMutatorMap(Customer.class.getMethods());
        assertEquals(new TreeSet(Arrays.asList("Age", "CustomerId", "Name")), new TreeSet(mutators.keySet()));
        // The text starts with a space and the class name, lists each property as {name = value},
        // and has no trailing comma.
        String props = ReflectionUtil.getObjectProperties(new Customer(3, "Bo"));
        assertTrue(props, props.startsWith(" " + Customer.class.getName() + " :: {"));
        assertTrue(props.contains("{name = Bo}") && props.contains("{customerId = 3}") && props.contains("{active = false}"));
        assertTrue(!props.endsWith(","));
        // isPrimitive answers true for wrapper objects and false for a String.
        assertTrue(ReflectionUtil.isPrimitive(Integer.valueOf(1)) && ReflectionUtil.isPrimitive(Boolean.TRUE));
        assertFalse(ReflectionUtil.isPrimitive("1"));
    }

    @Test
    public void propertyMapsKeyObjectsByAProperty() {
        Customer a = new Customer(1, "Ann");
        Customer b = new Customer(2, "Bo");
        Customer c = new Customer(3, "Ann");
        Customer unnamed = new Customer(4, null);
        List all = Arrays.asList(a, b, c, unnamed);
        // Objects sharing a name go into one list in input order. The object with a null name is
        // left out, so only two keys remain.
        Map byName = ReflectionUtil.createMultiValueMap("name", all);
        assertEquals(Arrays.asList(a, c), byName.get("Ann"));
        assertEquals(2, byName.size());
        // Unique maps accept either a list or an array, and are keyed by the property value; here
        // that is the autoboxed Integer id.
        Map byId = ReflectionUtil.createUniquePropertyMap("customerId", all);
        assertSame(b, byId.get(2));
        assertSame(unnamed, ReflectionUtil.createUniquePropertyMap("customerId", all.toArray()).get(4));
        try {
            // Two objects with the same name make a unique map fail, and the message names both
            // the property and the repeated value.
            ReflectionUtil.createUniquePropertyMap("name", all);
            fail();
        }
        catch (IllegalArgumentException e) {
            assertEquals("keyProperty:name has duplicate value:Ann", e.getMessage());
        }
        // The list form skips the null name, while the array form keeps it, giving four entries in
        // input order.
        assertEquals(Arrays.asList("Ann", "Bo", "Ann"), ReflectionUtil.extractPropertyValues("name", all));
        assertArrayEquals(new Object[] {"Ann", "Bo", "Ann", null}, ReflectionUtil.extractPropertyValues("name", all.toArray()));
        // An unknown property name gives null rather than an exception.
        assertNull(ReflectionUtil.getObjectProperty(a, "noSuchProperty"));
    }

    @Test
    public void wrappersExposeTheCommonsHelpers() throws Exception {
        assertEquals("Ann", BeanUtils.getProperty(new Customer(1, "Ann"), "name"));
        assertArrayEquals(new int[] {3, 2, 1}, reversed(new int[] {1, 2, 3}));
        assertTrue(StringUtils.isBlank("  "));
        assertEquals(5, NumberUtils.toInt("x", 5));
        assertEquals(3, GeneralUtils.union(Arrays.asList(1, 2), Arrays.asList(2, 3)).size());
        assertEquals("&lt;b&gt;", HTMLEscape.escapeHtml("<b>"));
        // 86400000 milliseconds is exactly one day after the epoch.
        assertEquals(new Date(86400000L), DateUtils.addDays(new Date(0), 1));
    }

    /**
     * ArrayUtils.reverse works in place, so the helper returns the same array.
     */
    private static int[] reversed(int[] a) {
        ArrayUtils.reverse(a);
        return a;
    }
}
