/*
 * Checks the static helpers of Utility and Utils: SQL where and select clauses and LDAP filters
 * built from criteria maps, date parsing and formatting, currency and number conversion, string
 * replacement, round trips through text and object files, XML loading, and the printing of
 * caller-supplied values. The criteria helper builds a fresh ordered map for the SQL and LDAP
 * tests, and its insertion order fixes the order of the clauses. Printed output is captured
 * through VersionTest.printed. Files are written in the working folder and in target, then
 * deleted.
 */
package com.dorlabex.utility;

import static biz.source_code.servletViewer.VersionTest.printed;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dorlabex.AbstractStringValue;
import com.dorlabex.NameId;
import com.dorlabex.io.IOUtil;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeSet;

import org.jdom.Document;
import org.junit.Test;

/**
 * SQL and LDAP clauses, dates, currency, numbers, strings, files, XML and the caller's values.
 */
public class UtilityTest {

    /**
     * A LinkedHashMap keeps the order name, id, city, which the expected clauses follow. The
     * values cover three kinds of input: a String with a quote, an array with padded entries, and
     * a List.
     */
    private static Map<String, Object> criteria() {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("name", "O'Brien");
        map.put("id", new String[] {"1", " 2 "});
        map.put("city", Arrays.asList("Rome"));
        return map;
    }

    @Test
    public void sqlClausesQuoteValuesAndTakeWildcards() {
        // The single quote is doubled, and the array entries are trimmed to '1' and '2'. A String
        // value gives =, while arrays and lists give IN.
        assertEquals("((name = 'O''Brien') AND (id IN ('1','2')) AND (city IN ('Rome')))",
                Utility.getSqlWhereClause(criteria(), Utility.AND));
        // With wildcards on, only the String value becomes like '%…%'; the array and list stay IN
        // clauses.
        assertEquals("((name like '%O''Brien%') OR (id IN ('1','2')) OR (city IN ('Rome')))",
                Utility.getSqlWhereClause(criteria(), Utility.OR, true));
        assertEquals("(a like '%x%')", Utility.getSqlWhereClause("a", "x", true));
        // An empty map gives an empty string rather than empty parentheses.
        assertEquals("", Utility.getSqlWhereClause(new LinkedHashMap(), Utility.AND));
        assertEquals("SELECT a, b FROM t", Utility.getSqlSelectClause("t", new String[] {"a", "b"}));
        // The first map is passed operator 3, which is taken as unknown. The second map uses a
        // valid operator but holds an Integer value.
        for (Map<String, Object> bad : Arrays.asList(criteria(), map("n", 5))) {
            try {
                Utility.getSqlWhereClause(bad, bad.size() > 1 ? 3 : Utility.AND);
                fail();
            }
            catch (IllegalArgumentException e) {
                // unknown operator, or a value that is no String, array or list
            }
        }
        try {
            // An empty array cannot form an IN list, and the message keeps its trailing space.
            Utility.toSqlList(new String[0]);
            fail();
        }
        catch (IllegalArgumentException e) {
            assertEquals("Cannot create SQL list from empty array ", e.getMessage());
        }
    }

    private static Map<String, Object> map(String key, Object value) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put(key, value);
        return map;
    }

    @Test
    public void ldapFiltersEscapeValuesAndTakeWildcards() {
        // AND becomes &. Each array or list value becomes an OR group of equality terms, trimmed
        // like the SQL values, so " 2 " becomes (id=2).
        assertEquals("(&(name=O'Brien)(|(id=1)(id=2))(|(city=Rome)))",
                Utility.getLdapFilter(criteria(), Utility.AND));
        Map<String, Object> listFirst = map("cn", Arrays.asList("a", "b"));
        listFirst.put("sn", "c");
        // A list in the first entry still yields its OR group, followed by the plain term.
        assertEquals("(&(|(cn=a)(cn=b))(sn=c))", Utility.getLdapFilter(listFirst, Utility.AND));
        // Wildcards wrap the value in *, and the value's own *, (, ) and backslash are escaped as
        // \2a, \28, \29 and \5c.
        assertEquals("(|(cn=*a\\2ab\\28\\29\\5c*))", Utility.getLdapFilter(map("cn", "a*b()\\"), Utility.OR, true));
        assertEquals("(&(uid=a)(uid=b))", Utility.toLdapFilter("uid", new String[] {"a", "b"}, Utility.AND));
    }

    @Test
    public void datesAndTimestamps() {
        Calendar cal = Calendar.getInstance();
        // clear() zeroes the time fields so the date is midnight, which the result of toDate below
        // must equal.
        cal.clear();
        cal.set(2020, Calendar.MARCH, 5);
        // The default format is month/day/four-digit year.
        assertEquals("03/05/2020", Utility.formatDate(cal));
        assertEquals("05/03/20", Utility.formatDate(cal, Utility.DD_MM_YY));
        // Months count from zero, like Calendar.MARCH, so month(2) is the name used for March.
        assertEquals("05-" + Utility.month(2) + "-2020", Utility.formatDate(cal.getTime(), Utility.DD_MMM_YYYY));
        // month also maps a lowercase name back to its number.
        assertEquals(2, Utility.month(Utility.month(2).toLowerCase()));
        assertEquals("Thursday", Utility.toDayString(cal.getTime()));
        // 2020 is a leap year, and a two-digit year is accepted.
        assertTrue(Utility.isValidDate("2/29/2020") && Utility.isValidDate("12/31/99"));
        // 2019 has no February 29, April has 30 days, and 13 is not a month.
        assertFalse(Utility.isValidDate("2/29/2019") || Utility.isValidDate("4/31/2020") || Utility.isValidDate("13/1/2020"));
        assertTrue(Utility.isValidMonthDayYear(2, 29, 2020) && !Utility.isValidMonthDayYear(2, 29, 2021));
        assertEquals(cal.getTime(), Utility.toDate("3/5/2020"));
        // An impossible day gives null rather than rolling over into the next month.
        assertNull(Utility.toDate("3/35/2020"));
        try {
            // 12 is refused because months run from 0 to 11.
            Utility.month(12);
            fail();
        }
        catch (IllegalArgumentException e) {
            assertEquals("Illegal month value", e.getMessage());
        }
    }

    @Test
    public void currencyAndNumbers() {
        // Negative amounts are shown in parentheses, and currencyToFloat reads that form back.
        assertEquals("$1,234.50", Utility.toCurrency(1234.5f));
        assertEquals("($2.00)", Utility.toCurrency(-2f));
        assertEquals(-2f, Utility.currencyToFloat("($2.00)"), 0f);
        // A string without the dollar sign is not parsed and gives NaN.
        assertTrue(Float.isNaN(Utility.currencyToFloat("2.00")));
        assertTrue(Double.isNaN(Utility.toDoubleValue("1,234.50")));
        // floatToInt truncates 12.75 to 12 rather than rounding.
        assertEquals("12", Utility.floatToInt("12.75"));
        // null gives -1, and surrounding spaces are trimmed before parsing.
        assertEquals(-1, Utility.toIntValue(null));
        assertEquals(7L, Utility.toLongValue(" 7 "));
        assertTrue(Utility.isNumeric("12") && !Utility.isNumeric("12.5"));
        assertEquals("123", Utility.numeric("a1b2c3"));
        // Only the exact lowercase word true counts as true.
        assertTrue(Utility.toBooleanValue("true") && !Utility.toBooleanValue("TRUE"));
    }

    @Test
    public void stringsAndFiles() throws Exception {
        // The char form replaces each '-' with "--".
        assertEquals("a--b--c", Utility.replaceString("a-b-c", '-', "--"));
        assertEquals("axc", Utility.replaceString("abbc", "bb", "x"));
        // Replacement text that contains the search text is not scanned again, so a-b becomes
        // a--b.
        assertEquals("a--b", Utility.replaceString("a-b", "-", "--"));
        // Characters outside plain text are written as three-digit numeric entities, and
        // unreplaceNonTextChars turns such an entity back into its character.
        assertEquals("a&#153;&#169;", Utility.replaceNonTextChars("a\u2122\u00a9"));
        assertEquals("a\u00ae", Utility.unreplaceNonTextChars("a&#174;"));
        // replaceSpecialChars also encodes the angle brackets, padded to three digits.
        assertEquals("&#060;b&#062;&#174;", Utility.replaceSpecialChars("<b>\u00ae"));
        // toArray drops the empty field between the separators.
        assertArrayEquals(new String[] {"a", "b"}, Utility.toArray("a,,b", ","));
        assertTrue(Utility.isBlank("") && !Utility.isBlank(" ") && Utility.contains("abc", "bc"));
        // Utility's files lie in the working folder.
        File file = new File("utility-test.txt");
        Utility.writeFile(file, "line one\nline two");
        // The result is trimmed because readFile may add a line end.
        assertEquals("line one\nline two", Utility.readFile(file).trim());
        Utility.writeObjectFile(file.getPath(), Arrays.asList("x"));
        assertEquals(Arrays.asList("x"), Utility.readObjectFile(file));
        Utility.deleteFile(file.getPath());
        assertFalse(file.exists());
        // Once the file is deleted, reading it gives an empty string rather than an exception.
        assertEquals("", Utility.readFile(file));
        File inFolder = new File("target", "utility-test.txt");
        Utility.writeFile(inFolder, "in a folder");
        assertEquals("in a folder", Utility.readFile(inFolder).trim());
        inFolder.delete();
        try {
            // Writing to a path that is a folder throws IllegalStateException.
            Utility.writeFile(new File("target"), "x");
            fail();
        }
        catch (IllegalStateException e) {
            // a folder cannot be written as a file
        }
    }

    @Test
    public void utilsDatesSplitsAndUnions() throws Exception {
        // fixDate puts slashes into eight digits and accepts a date that already has them.
        assertEquals("01/02/2020", Utils.fixDate("01022020"));
        assertEquals("01/02/2020", Utils.fixDate("01/02/2020"));
        // Single-digit parts, dashes and seven digits are all rejected, and the message ends with
        // the input.
        for (String bad : new String[] {"1/2/2020", "01-02-2020", "1/2/2020", "0102202"}) {
            try {
                Utils.fixDate(bad);
                fail(bad);
            }
            catch (IllegalArgumentException e) {
                assertTrue(e.getMessage().endsWith(bad));
            }
        }
        // Unlike toArray, split keeps empty fields, including a trailing one.
        assertArrayEquals(new String[] {"a", "", "b", ""}, Utils.split("a,,b,", ','));
        assertEquals(new TreeSet(Arrays.asList("a", "b", "c")),
                new TreeSet(Arrays.asList(Utils.doUnion(new String[] {"a", "b"}, new String[] {"b", "c"}))));
        // trim drops empty strings, leaving an empty array.
        assertEquals(0, Utils.trim(new String[] {""}).length);
        // Once sorted the result is 0, 1, 2, so each index below 3 appears exactly once.
        int[] indices = Utils.generateRandomIndices(3, 2);
        Arrays.sort(indices);
        assertArrayEquals(new int[] {0, 1, 2}, indices);
        try {
            // An empty id array is refused, and the message names the given label.
            Utils.assertIds("ids", new String[0]);
            fail();
        }
        catch (IllegalArgumentException e) {
            assertEquals("At least one Id entry expected for ids", e.getMessage());
        }
    }

    @Test
    public void validBirthDatesLieInThePastWithinTheConfiguredAges() {
        Calendar cal = Calendar.getInstance();
        // A date thirty years back is valid; 1850 and a year sixty years ahead fall outside the
        // allowed ages.
        cal.add(Calendar.YEAR, -30);
        String thirty = (cal.get(Calendar.MONTH) + 1) + "/" + cal.get(Calendar.DAY_OF_MONTH) + "/" + cal.get(Calendar.YEAR);
        assertTrue(Utils.isValidDOB(thirty));
        assertFalse(Utils.isValidDOB("1/1/1850"));
        assertFalse(Utils.isValidDOB("1/1/" + (cal.get(Calendar.YEAR) + 60)));
        // An impossible day and text that is not a date both answer false instead of throwing.
        assertFalse(Utils.isValidDOB("2/30/2000"));
        assertFalse(Utils.isValidDOB("not a date"));
    }

    @Test
    public void xmlDocumentsReadWithoutExternalEntities() throws Exception {
        File dir = Files.createTempDirectory("xml").toFile();
        File secret = new File(dir, "secret.txt");
        IOUtil.writeFile(secret, "SECRET");
        File xml = new File(dir, "doc.xml");
        // The document declares an external entity that points at a local file; the parsed text
        // must not contain that file's content.
        IOUtil.writeFile(xml, "<?xml version=\"1.0\"?>\n<!DOCTYPE doc [<!ENTITY s SYSTEM \""
                + secret.toURI() + "\">]>\n<doc><item>one</item>&s;</doc>");
        Document doc = Utils.getXMLDocument(xml.getPath());
        assertEquals("doc", doc.getRootElement().getName());
        assertEquals("one", doc.getRootElement().getChildText("item"));
        assertFalse(doc.getRootElement().getValue().contains("SECRET"));
        try {
            // A missing file fails with IllegalArgumentException before any parsing.
            Utils.getXMLDocument(new File(dir, "missing.xml"));
            fail();
        }
        catch (IllegalArgumentException e) {
            // missing file
        }
        // An unclosed root element fails with an IOException whose message starts with a fixed
        // prefix.
        IOUtil.writeFile(xml, "<doc>");
        try {
            Utils.getXMLDocument(xml);
            fail();
        }
        catch (IOException e) {
            assertTrue(e.getMessage().startsWith("Error creating XMLDocument"));
        }
    }

    /** The caller's values, as a library user hands them in. */
    static class Value extends AbstractStringValue {
        private final String[] values;
        Value(String... values) { this.values = values; }
        /**
         * The value is multi-valued exactly when more than one string was given.
         */
        public boolean isMultiValue() { return values.length > 1; }
        public String getValue() { return values[0]; }
        public String[] getValues() { return values; }
    }

    @Test
    public void callersValuesAndNameIdsArePrinted() {
        Map<String, Object> values = new LinkedHashMap<String, Object>();
        values.put("one", new Value("a"));
        values.put("many", new Value("b", "c"));
        // Printing joins multiple values with commas, one entry per line, in map order.
        assertEquals("one=a\nmany=b,c\n", printed(() -> Utils.printAbstractStringValueMap(values)));
        // Extraction joins multiple values with spaces, and a missing key gives an empty string.
        assertEquals("b c", Utils.extractAbstractStringValue(values, "many"));
        assertEquals("", Utils.extractAbstractStringValue(values, "none"));
        NameId nameId = new NameId() {
            public String getName() { return "Ann"; }
            public Integer getId() { return 7; }
        };
        // Each NameId is printed as its name and id on one line.
        assertEquals("Name:Ann -- Id:7\n", printed(() -> Utils.printNameIds(new NameId[] {nameId})));
    }
}
