/*
 * Gathers static helpers for loading classpath properties, checking arguments, merging and
 * splitting string arrays, normalising date strings, judging birth dates against age limits and
 * bands, printing maps to the console, and parsing XML with JDOM. The three getXMLDocument
 * overloads share builder setup through newXMLBuilder, which makes a fresh parser for each call so
 * no parser state is shared. Date and age checks rely on Utility, DateUtil and SystemProperties
 * for parsing, age conversion and configured limits. The class is final and has no fields, so
 * calls need no set-up or order.
 */
package com.dorlabex.utility;

import com.dorlabex.AbstractStringValue;
import com.dorlabex.NameId;
import com.dorlabex.conversions.DateUtil;
import com.dorlabex.properties.SystemProperties;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public final class Utils {
	// --------------------------------------------------
	public static Properties getPropertiesFromFile(String fileName,
			Class targetClass) throws IOException {
		return readPropertiesFromFile(new Properties(), fileName, targetClass);
	}
	
	// --------------------------------------------------
	public static Properties readPropertiesFromFile(Properties props,
			String fileName, Class targetClass) throws IOException {
		InputStream inputStream = null;
		try {
			// Class.getResourceAsStream resolves a name without a leading slash relative to
			// targetClass's package and returns null when nothing matches, in which case
			// Properties.load throws NullPointerException.
			inputStream = targetClass.getResourceAsStream(fileName);
			props.load(inputStream);
		} finally {
			if (inputStream != null)
				inputStream.close();
		}
		return props;
	}

	// --------------------------------------------------
	public static void assertId(String name, String id) {
		// Blankness is judged by Utility.isBlank; name only feeds the error message.
		if (Utility.isBlank(id))
			throw new IllegalArgumentException("Non-blank Id expected for "
					+ name);
	}

	// --------------------------------------------------
	public static void assertIds(String name, String ids[]) {
		// Only the array's presence and length are checked, not its entries.
		if ((ids == null) || (ids.length==0))
			throw new IllegalArgumentException("At least one Id entry expected for "
					+ name);
	}

    //--------------------------------------------------------------------------------
	public static String[] doUnion(String[] array1, String[] array2) {
		// Entries become HashMap keys, so duplicates within or across the arrays collapse; {a,b}
		// and {b,c} give three strings in unspecified order.
		Map map = new HashMap(array1.length + array2.length);
		for (int i = 0; i < array1.length; i++)
			map.put(array1[i], null);
		for (int i = 0; i < array2.length; i++)
			map.put(array2[i], null);
		int size = map.size();
		Iterator it = map.keySet().iterator();
		String[] array = new String[size];
		for (int i = 0; i < size; i++)
			array[i] = it.next().toString();
		return array;
	}

	//--------------------------------------------------------------------------------
	//String is in the format (MM/DD/YYYY) or (MMDDYYYY)
	public static String fixDate(String str) {
		int len = str.length();
		// Only lengths 8 and 10 pass this first gate.
		if (len != 10 && len != 8) {
			throw new IllegalArgumentException("An date string in the format (MM/DD/YYYY) or (MMDDYYYY) expected, not=" + str);
		} else if (len == 8 && !Utility.contains(str,'/')) {
			StringBuffer b = new StringBuffer(str);
			b.insert(2, '/');
			b.insert(5, '/');
			return b.toString();
		} else if (len == 10 && (str.charAt(2) != '/' || str.charAt(5) != '/')) {
			throw new IllegalArgumentException("An date string in the format (MM/DD/YYYY) or (MMDDYYYY) expected, not=" + str);
		} else if (len == 8 && Utility.contains(str,'/') || (len == 10 && !Utility.contains(str,'/'))) {
			throw new IllegalArgumentException("An date string in the format (MM/DD/YYYY) or (MMDDYYYY) expected, not=" + str);
		}
		return str;
	}

	//--------------------------------------------------------------------------------
	public static void printNameIds(NameId[] nameIds) {
		for (int i = 0; i < nameIds.length; i++) {
			System.out.println("Name:" + nameIds[i].getName() + " -- Id:"
					+ nameIds[i].getId());
		}
	}

	//--------------------------------------------------------------------------------
	public static void printMap(Map map) {
		Iterator it = map.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			// toString is called on both key and value, so neither may be null.
			System.out.println(entry.getKey().toString() + "=" + entry.getValue().toString());
		}
	}

	//--------------------------------------------------------------------------------
	public static void printAbstractStringValueMap(Map map) {
		Iterator it = map.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry)it.next();
			// Every value must be an AbstractStringValue or the cast throws ClassCastException;
			// multiple values are joined with commas.
			AbstractStringValue val = (AbstractStringValue)entry.getValue();
			String strVal = null;
			if (val.isMultiValue()) {
				strVal = Utility.arrayToString(val.getValues(),',');
			}
			else {
				strVal = val.getValue();
			}
			System.out.println(entry.getKey().toString() + "=" + strVal);
		}
	}

	//--------------------------------------------------------------------------------
	/**
	 * generates a random integer in the half-open interval [0..maxValue);
	 * minValue is not used
	 */
	public static int getRandomNumber(int minValue, int maxValue) {
		// Math.random lies in [0,1) and the cast truncates, so maxValue 10 yields 0 through 9.
		return (int) (Math.random() * maxValue);
	}

	//--------------------------------------------------------------------------------
	/**
	 * generates an integer array of size num with elements in the closed
	 * interval [0..maxIndex]. The index never repeats.
	 */
	public static int[] generateRandomIndices(int num, int maxIndex) {
		int indices[] = new int[num];
		Arrays.fill(indices, -1);
		for (int i = 0; i < num; i++) {
			int index = -1;
			boolean exists = true;
			while (exists) {
				// Scaling by maxIndex+1 and flooring spreads picks over 0..maxIndex inclusive;
				// with maxIndex 4, values 0 to 4.
				index = (int) Math.floor(Math.random() * (maxIndex + 1));
				//make sure the index does not exist in the already calculated
				// indices. if it does repeat the process
				exists = false;
				// Only the first i filled slots are compared; a match sends the while loop round
				// for a fresh pick.
				for (int j = 0; j < i; j++) {
					if (indices[j] == index) {
						exists = true;
						break;
					}
				}
			}
			indices[i] = index;
		}
		return indices;
	}

	//--------------------------------------------------------------------------------
    public static Document getXMLDocument( File file)
        throws IOException {
        // Validation
        if (!file.exists()) {
            // A missing file is reported as IllegalArgumentException before parsing, distinct from
            // the IOException used for parse errors.
            throw new IllegalArgumentException(
                "XML File : " + file + " does not exist");
        }

        try {
            SAXBuilder xmlBuilder = newXMLBuilder();
            Document document = xmlBuilder.build( file );
            return document;
        } catch (JDOMException jde) {
            System.out.println("*** in JDOMException");
            jde.printStackTrace(System.err);
            // The JDOMException is printed to standard error, then rewrapped with only its text in
            // the IOException message, not as a cause.
            throw new IOException("Error creating XMLDocument : " + jde);
        }
    }

    //--------------------------------------------------------------------------------
    // The one builder setup that both getXMLDocument variants share.
    private static SAXBuilder newXMLBuilder() {
        SAXBuilder xmlBuilder = new SAXBuilder(false);
        // external entities and DTDs are not resolved
        xmlBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        xmlBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        xmlBuilder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        // JDOM turns external entities back on while it expands entities.
        xmlBuilder.setExpandEntities(false);
        return xmlBuilder;
    }

    //--------------------------------------------------------------------------------
    public static Document getXMLDocument( String fileName)
        throws IOException {
        File file = new File(fileName);
        return getXMLDocument(file);
    }

    //--------------------------------------------------------------------------------
    public static Document getXMLDocument(URL url)
        throws IOException {
        try {
            SAXBuilder xmlBuilder = newXMLBuilder();
            // No existence check here; a failed fetch surfaces from build as IOException, while
            // malformed XML is rewrapped below.
            Document document = xmlBuilder.build(url);
            return document;
        } catch (JDOMException jde) {
            System.out.println("*** in JDOMException");
            jde.printStackTrace(System.err);
            throw new IOException("Error creating XMLDocument : " + jde);
        }
    }

	//--------------------------------------------------
	public static String extractAbstractStringValue(Map map, String name) {
		AbstractStringValue val = (AbstractStringValue) map.get(name);
		// A missing key yields an empty string rather than null.
		if (val == null)
			return "";
		else if (!val.isMultiValue()) {
			return val.getValue();
		}
		// Multiple values are joined with spaces here, unlike the commas used by
		// printAbstractStringValueMap.
		return Utility.arrayToString(val.getValues(), ' ');
	}

	//--------------------------------------------------------------------------------
	/**
	 * Returns true if and only if the date is in a proper format, is not in
	 * the future, and the resulting age lies within the configured minimum
	 * and maximum age.
	 */
    public static boolean isValidDOB( String date)
    {
        boolean isValid = false;
        //first check if the format is correct.
        isValid = Utility.isValidDate(date);
        if (isValid)
        {
            //the date must not be in the future.
            Date ddate = Utility.toDate(date);
            // A birth instant equal to the current time still counts as not in the future.
            isValid = ddate.getTime() <= (System.currentTimeMillis());
        }
        // Returning early keeps dobToAge from running on a malformed or future date.
        if (!isValid)
            return false;
        int minAge = SystemProperties.getMinimumAge();
        int maxAge = SystemProperties.getMaximumAge();
        int age = Utility.dobToAge(date);
        // Both bounds are inclusive: with limits 18 and 99, ages 18 and 99 pass while 17 and 100
        // fail.
        if (age<minAge || age>maxAge)
            isValid = false;
        return isValid;
    }

    //--------------------------------------------------------------------------------
    public static void notImplemented(String name)
        throws IllegalArgumentException {
        throw new IllegalArgumentException("Functionality Not Implemented : " +
            name);
    }

    //--------------------------------------------------------------------------------
    public static void notSupported(Class c, String functionality) {
        throw new IllegalArgumentException(c.getName()
            + " does not support " + functionality);
    }

	//--------------------------------------------------
	/**
	 * returns an empty array for a null array or for an array holding a
	 * single blank string; otherwise returns strArray unchanged.
	 */
	public static String[] trim(String[] strArray) {
		if (strArray == null)
			return new String[0];
		else if (strArray.length == 1 && Utility.isBlank(strArray[0]))
			return new String[0];
		return strArray;
	}
	
    /**
     * Returns the current year.
     */
    public static int getCurrentYear()
    {
        Calendar cal = Calendar.getInstance();
        return cal.get(Calendar.YEAR);
    }
    
	/**
	 * separates string to array of strings based on the char x
	 */
	public static String[] split(String str, char x) {
		Vector v = new Vector();
		String str1 = new String();
		for (int i = 0; i < str.length(); i++) {
			// Each separator ends a piece, so adjacent separators give empty strings: splitting
			// a,,b on a comma gives a, an empty string, and b.
			if (str.charAt(i) == x) {
				v.add(str1);
				str1 = new String();
			} else
				str1 = str1 + str.charAt(i);
		}
		// The last piece is always added, so empty input gives one empty string and a trailing
		// separator gives a trailing empty string.
		v.add(str1);
		String[] array = new String[v.size()];
		for (int i = 0; i < array.length; i++) {
			array[i] = new String((String) v.elementAt(i));
		}
		return array;
	}

	//---------------------------------------
	public static void main(String[] args) throws Exception {
		// Parses a document fetched from a local web server and discards it, exercising the URL
		// overload.
		Utils.getXMLDocument(new URL("http://localhost:8080/app_resources/help_data.xml"));
	}
	
	//--------------------------------------------------
	public static boolean isBlankArray(Object[] array) {
		// Null and zero-length arrays both count as blank; a non-empty array of null entries does
		// not.
		if (array == null || array.length == 0)
			return true;
		return false;
	}

	//--------------------------------------------------------------------------------
	public static Date getDateAfterDays(int days) {
		Calendar cal = Calendar.getInstance();
		// Negative days move back in time; the current time of day is kept.
		cal.add(Calendar.DATE, days);
		return cal.getTime();
	}

	//--------------------------------------------------------------------------------
	public static boolean isChildBirthDate(Date birthDate, int childAge) {
		Date childBirthDate = getBirthDate(childAge);
		// A child is born strictly after the cutoff DateUtil gives for childAge; a birth exactly
		// on it is not a child.
		return childBirthDate.before(birthDate);
	}

	//--------------------------------------------------------------------------------
	public static Date getBirthDate(int age) {
		return DateUtil.ageToBirthDate(age);
	}

	//--------------------------------------------------------------------------------
	public static boolean isTeenBirthDate(Date birthDate, int childAge,
			int teenAge) {
		boolean ret = false;
		// Child dates are excluded first, so a date is teen only if it fails the child test.
		if (isChildBirthDate(birthDate, childAge)) {
			ret = false;
		} else {
			Date teenBirthDate = getBirthDate(teenAge);
			// On or after the teen cutoff counts, with equals comparing millisecond values.
			ret = (teenBirthDate.before(birthDate) || teenBirthDate.equals(birthDate));
		}
		return ret;
	}

	//--------------------------------------------------------------------------------
	public static boolean isAdultBirthDate(Date birthDate, int teenAge) {
		Date teenBirthDate = DateUtil.ageToBirthDate( teenAge);
		// Tests the opposite side of the teen cutoff from isTeenBirthDate: strictly before it,
		// with no child check.
		return teenBirthDate.after(birthDate);
	}
}
