/*
 * Exercises the conversion helpers with fixed inputs and expected outputs: CollectionUtil set
 * operations and parsing, DateUtil parsing, formatting and arithmetic, DateTransformer,
 * GeneralUtil bit and string helpers, and NumberUtil. The default locale is switched to US before
 * any test runs and put back after all of them, because day names and number formats depend on it.
 * Dates are built with the date helper, which turns a 1-based month into the 0-based month that
 * DateUtil.getBirthDate takes.
 */
package com.dorlabex.conversions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Collections, dates, bits, strings and numbers.
 */
public class ConversionsTest {

    /**
     * Holds the default locale captured before the class runs, so restoreLocale can put it back.
     */
    private static Locale locale;

    @BeforeClass
    public static void usLocale() {
        locale = Locale.getDefault();
        Locale.setDefault(Locale.US);
    }

    @AfterClass
    public static void restoreLocale() {
        Locale.setDefault(locale);
    }

    private static Date date(int year, int month, int day) {
        // getBirthDate takes month, day and year with a 0-based month, so date(2020, 2, 29) passes
        // 1 for February.
        return DateUtil.getBirthDate(month - 1, day, year);
    }

    @Test
    public void setMathsKeepTheFirstListsOrder() {
        // Subtraction removes every copy of a subtracted value and keeps the duplicates of the
        // others: {1,2,2,3} minus {2} is {1,3}, and "a" stays twice.
        assertArrayEquals(new int[] {1, 3}, CollectionUtil.subtractIntArray(new int[] {1, 2, 2, 3}, new int[] {2}));
        assertArrayEquals(new String[] {"a", "a"},
                CollectionUtil.subtractStringArray(new String[] {"a", "b", "a"}, new String[] {"b", "c"}));
        assertArrayEquals(new Integer[] {3}, CollectionUtil.subtractIntegerArray(new Integer[] {1, 3}, new Integer[] {1}));
        // The intersection keeps duplicates from the first list, so 2 appears twice because
        // {1,2,2} holds it twice.
        assertEquals(Arrays.asList(2, 2), CollectionUtil.getIntersection(Arrays.asList(1, 2, 2), Arrays.asList(2, 3, 4, 5)));
        assertEquals(Arrays.asList(0, 1), CollectionUtil.addToFront(Arrays.asList(1), 0));
        // The three arguments hold two distinct values, so the set has size 2.
        assertEquals(2, CollectionUtil.toSet("a", "b", "a").size());
        // The raw List cast picks the List overload for the null argument.
        assertTrue(CollectionUtil.isNullOrEmpty(new Object[0]) && CollectionUtil.isNullOrEmpty((java.util.List) null));
        // A one-element array yields a map that holds that element as a key.
        assertTrue(CollectionUtil.toMap(new Object[] {"k"}).containsKey("k"));
    }

    @Test
    public void integerListsParseCommaSeparatedText() {
        // Empty tokens between commas are skipped, so "1,,2" gives {1,2}, and empty text gives an
        // empty array.
        assertArrayEquals(new Integer[] {1, 2}, CollectionUtil.toIntegerArray("1,,2"));
        assertEquals(0, CollectionUtil.toIntegerArray("").length);
        try {
            CollectionUtil.toIntegerArray("1, 2");
            fail();
        }
        catch (NumberFormatException e) {
            // tokens are not trimmed
        }
    }

    @Test
    public void datesParseFormatAndCompare() throws ParseException {
        // 2020 is a leap year, so February 29 exists; it falls on a Saturday, which is checked
        // below.
        Date d = date(2020, 2, 29);
        assertEquals("02/29/2020", DateUtil.formatDate(d));
        assertEquals("2020-02-29", DateUtil.formatDate(d, "yyyy-MM-dd"));
        // An invalid pattern gives an empty string rather than an exception, and so does a null
        // date on the next line.
        assertEquals("", DateUtil.formatDate(d, "bad pattern q"));
        assertEquals("", DateUtil.formatDate(null));
        // A two-digit year parses into 2020. An impossible day such as 2/30/20 gives null instead
        // of rolling over into March.
        assertEquals(d, DateUtil.toDate("2/29/20"));
        assertNull(DateUtil.toDate("2/30/20"));
        // The three-part form also takes a 0-based month, so "1" means February.
        assertEquals(d, DateUtil.toDate("1", "29", "20"));
        // parseDBDate accepts the ISO form, the US slash form and the year-first slash form for
        // the same day.
        assertEquals(d, DateUtil.parseDBDate("2020-02-29"));
        assertEquals(d, DateUtil.parseDBDate("02/29/2020"));
        assertEquals(d, DateUtil.parseDBDate("2020/02/29"));
        // Timestamps with or without a fractional second parse to 13 hours after midnight of the
        // day.
        assertEquals(DateUtil.getDateAfterHours(d, 13), DateUtil.parseDBTimestamp("2020-02-29 13:00:00"));
        assertEquals(DateUtil.getDateAfterHours(d, 13), DateUtil.parseDBTimestamp("02/29/2020 13:00:00.0"));
        try {
            DateUtil.parseDBTimestamp("yesterday at noon");
            fail();
        }
        catch (ParseException e) {
            // no format matches
        }
        // compareDate answers with the LESS_THAN, GREATER_THAN and EQUAL constants, and days one
        // apart compare unequal in either order.
        assertEquals(DateUtil.LESS_THAN, DateUtil.compareDate(d, DateUtil.getNextDay(d)));
        assertEquals(DateUtil.GREATER_THAN, DateUtil.compareDate(DateUtil.getDateAfterDays(d, 1), d));
        assertEquals(DateUtil.EQUAL, DateUtil.compareDate(d, date(2020, 2, 29)));
        assertTrue(DateUtil.datesEqual(d, date(2020, 2, 29)));
        // datesEqual treats two nulls as not equal.
        assertFalse(DateUtil.datesEqual(null, null));
        // Adding one year to February 29, 2020 gives February 28, 2021, since 2021 has no February
        // 29.
        assertEquals(date(2021, 2, 28), DateUtil.getDateAfterYears(d, 1));
        // End of day is 23:59:59.999: 86,399,999 ms is one day of 86,400,000 ms less one
        // millisecond.
        assertEquals(d.getTime() + 86399999L, DateUtil.getEndOfDay(d).getTime());
        assertEquals("Saturday", DateUtil.getDayOfWeekText(d));
        // getDateWithoutTime is today at midnight, and it counts as today or before.
        assertTrue(DateUtil.isDateBeforeToday(d) && DateUtil.isDateTodayOrBefore(DateUtil.getDateWithoutTime()));
        assertTrue(DateUtil.isDateAfterToday(DateUtil.getDateAfterDays(1)));
        // The time of day is ignored, and the date passed in keeps its time.
        Date now = new Date();
        long nowMillis = now.getTime();
        assertFalse(DateUtil.isDateAfterToday(now));
        assertTrue(DateUtil.isDateTodayOrBefore(now));
        assertEquals(nowMillis, now.getTime());
    }

    @Test
    public void sharedFormattersParseOnSeveralThreadsAtOnce() throws Exception {
        // Four threads each parse a different day 2000 times through parseDBDate. Any result that
        // differs from the expected day makes that task return false, so the test passes only if
        // concurrent parsing gives the right date every time.
        ExecutorService pool = Executors.newFixedThreadPool(4);
        List<Future<Boolean>> results = new ArrayList<Future<Boolean>>();
        for (int t = 1; t <= 4; t++) {
            final int day = t;
            results.add(pool.submit(() -> {
                for (int i = 0; i < 2000; i++) {
                    // Days 1 to 4 have one digit, so the literal 0 prefix builds 2020-03-01
                    // through 2020-03-04.
                    if (!date(2020, 3, day).equals(DateUtil.parseDBDate("2020-03-0" + day))) return false;
                }
                return true;
            }));
        }
        // get rethrows, wrapped in ExecutionException, any exception thrown inside a task.
        for (Future<Boolean> result : results) assertTrue(result.get());
        pool.shutdown();
    }

    @Test
    public void ageCountsOnlyPassedBirthdays() {
        Calendar cal = Calendar.getInstance();
        // A birth date exactly twenty years before today has reached its birthday, giving 20. One
        // day later that birthday is still tomorrow, giving 19.
        cal.add(Calendar.YEAR, -20);
        assertEquals(20, DateUtil.birthDateToAge(cal.getTime()));
        cal.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(19, DateUtil.birthDateToAge(cal.getTime()));
        // Text that is not a date gives -1.
        assertEquals(-1, DateUtil.birthDateToAge("not a date"));
        // ageToBirthDate(30) is today at midnight, thirty years back.
        assertEquals(DateUtil.getDateBeforeYears(DateUtil.getDateWithoutTime(), 30), DateUtil.ageToBirthDate(30));
    }

    @Test
    public void dateTransformerBuildsADateFromItsParts() {
        DateTransformer t = new DateTransformer();
        // A transformer with no parts set gives a null date.
        assertNull(t.getDate());
        t.setYear("2020");
        // The month is 0-based here too, so "1" is February, and after setDate of March 4 the
        // month reads back as "2".
        t.setMonth("1");
        t.setDay("29");
        assertEquals(date(2020, 2, 29), t.getDate());
        t.setDate(date(2021, 3, 4));
        assertEquals("2", t.getMonth());
        assertEquals("4", t.getDay());
        // Day 0 is not a valid day of the month, so getDate yields null rather than rolling back
        // into the previous month.
        t.setDay("0");
        assertNull(t.getDate());
        t.setDay("30");
        assertNull(t.getDate());
    }

    @Test
    public void bitMaths() {
        // Bitwise subtract clears the second operand's bits from the first: 15 (1111) less 6
        // (0110) is 9 (1001), 12 (1100) less 10 (1010) is 4 (0100), and -1 less 1 clears bit 0 to
        // give -2.
        assertEquals(9L, GeneralUtil.doBitWiseSubtract(15L, 6L));
        assertEquals(4, GeneralUtil.doBitWiseSubtract(12, 10));
        assertEquals((short) -2, GeneralUtil.doBitWiseSubtract((short) -1, (short) 1));
        // Bitwise add is an OR: 7 | 5 is 7, 1 | 2 | 4 is 7, and an empty array gives 0.
        assertEquals(7L, GeneralUtil.doBitWiseAdd(7L, 5L));
        assertEquals(7, GeneralUtil.doBitWiseAdd(new int[] {1, 2, 4}));
        assertEquals(0L, GeneralUtil.doBitWiseAdd(new long[0]));
        // 6 (110) and 3 (011) share bit 1, while 4 (100) and 3 (011) share none.
        assertTrue(GeneralUtil.haveCommonBits(6, 3));
        assertFalse(GeneralUtil.haveCommonBits(4L, 3L));
        // The sign bit counts as a common bit.
        assertTrue(GeneralUtil.haveCommonBits((byte) -128, (byte) -128));
        assertTrue(GeneralUtil.haveCommonBits(-1L, Long.MIN_VALUE));
    }

    @Test
    public void stringHelpers() {
        // A null element becomes the text "null", and elements are joined with commas and no
        // spaces.
        assertEquals("a,null,b", GeneralUtil.arrayToString(new Object[] {"a", null, "b"}));
        assertEquals("1,2", GeneralUtil.getStringValue(new int[] {1, 2}));
        // List elements are trimmed before they are joined.
        assertEquals("x,y", GeneralUtil.getStringValue(Arrays.asList(" x", "y ")));
        assertEquals("null", GeneralUtil.getStringValue(null));
        // Every occurrence of each listed character is removed.
        assertEquals("hll", GeneralUtil.deleteChars("hello", new char[] {'e', 'o'}));
        assertTrue(GeneralUtil.isDigitString("0123"));
        assertFalse(GeneralUtil.isDigitString("12a") || GeneralUtil.isDigitString(""));
        // Only the first letter changes and the rest keeps its case, so "hELLO" becomes "HELLO".
        assertEquals("HELLO", GeneralUtil.capitalizeFirstLetter("hELLO"));
        // Leading, trailing and repeated spaces collapse to single spaces, and every word gets a
        // capital first letter.
        assertEquals("Big Red Dog", GeneralUtil.capitalizeFirstLetterWithSpace("  big  red dog "));
        // A leading space makes toInteger return null; the text is not trimmed.
        assertNull(GeneralUtil.toInteger(" 12"));
        assertEquals(Integer.valueOf(12), GeneralUtil.toInteger("12"));
        // Text that holds only whitespace is not counted as empty.
        assertTrue(GeneralUtil.isNullOrEmpty("") && !GeneralUtil.isNullOrEmpty(" "));
        assertFalse(GeneralUtil.objectsEqual(null, null));
        assertTrue(GeneralUtil.isUpperCaseAlpha("ABC") && !GeneralUtil.isUpperCaseAlpha("AbC"));
    }

    @Test
    public void numbersFollowTheLocale() {
        // The grouping separator follows the given locale, a comma in the US and a dot in Germany.
        // Parsing stops at the first character that does not fit, and the fraction is cut rather
        // than rounded, so "12.9abc" gives 12, not 13.
        assertEquals(1234, NumberUtil.toInteger("1,234", Locale.US).intValue());
        assertEquals(1234, NumberUtil.toInteger("1.234", Locale.GERMANY).intValue());
        assertEquals(12, NumberUtil.toInteger("12.9abc", Locale.US).intValue());
        assertNull(NumberUtil.toInteger("abc"));
        // toLong refuses text that contains a decimal point.
        assertNull(NumberUtil.toLong("12.0"));
        assertEquals(Long.valueOf(12), NumberUtil.toLong("12"));
        assertEquals(Integer.valueOf(0), NumberUtil.valueOf(null, null));
        assertNull(NumberUtil.zeroToNull(0));
        // 0.5 counts as zero here.
        assertTrue(NumberUtil.isNullOrZero(0.5));
    }
}
