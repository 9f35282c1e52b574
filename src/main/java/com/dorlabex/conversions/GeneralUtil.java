package com.dorlabex.conversions;

import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

/**
 * A general utility to perform quick generic conversions and computations
 * 
 */
public class GeneralUtil {
	public static final char TM_CHAR = '\u2122';
	public static final char COPYRIGHT_CHAR = '\u00a9';
	public static final char REGISTERED_CHAR = '\u00ae';

	public static final String ALPHA_UPPERCASE = "ABCDEFGHIJKLMNOPQRSTUVWXYZ"; 
	public static final String ALPHA_LOWERCASE = "abcdefghijklmnopqrstuvwxyz"; 

	public static void main(String[] args) {
		System.out.println(TM_CHAR);
		System.out.println(COPYRIGHT_CHAR);
		System.out.println(REGISTERED_CHAR);
	}
	
	/**
	 * Elements are joined with commas and are not trimmed. A null element prints as "null", an
	 * empty array gives "", and a null array throws NullPointerException.
	 */
	public static String arrayToString(Object[] array) {
		StringBuffer b = new StringBuffer();
		if (array.length > 0) {
			b.append(array[0] == null ? "null" : array[0].toString());
			for (int i = 1; i < array.length; i++) {
				Object entry = array[i];
				b.append(",").append(entry == null ? "null" : entry.toString());
			}
		}
		return b.toString();
	}

    /**
     * Each element is trimmed before joining, and the iterator is used up. A null element throws
     * NullPointerException from toString.
     */
    public static String iteratorToString(Iterator it, char separator) {
        StringBuffer b = new StringBuffer();
        if (it.hasNext()) {
            b.append(trim(it.next().toString()));
            while (it.hasNext()) {
                b.append(separator).append(trim(it.next().toString()));
            }
        }
        return b.toString();
    }
    
    /**
     * A null string maps to "", so joined output never contains "null" for String entries.
     */
    public static String trim(String s)
    {
        if (s==null) return "";
        return s.trim();
    }
    

    public static String iteratorToString(Iterator it, String separator) {
        StringBuffer b = new StringBuffer();
        if (it.hasNext()) {
            b.append(trim(it.next().toString()));
            while (it.hasNext()) {
                b.append(separator).append(trim(it.next().toString()));
            }
        }
        return b.toString();
    }

    /**
     * Unlike the Object[] version, a null array gives "" and null entries become empty strings.
     */
    public static String arrayToString(String[] array, char separator) {
        StringBuffer b = new StringBuffer();
        if ((array != null) && (array.length > 0)) {
            b.append(trim(array[0]));
            for (int i = 1; i < array.length; i++) {
                b.append(separator).append(trim(array[i]));
            }
        }
        return b.toString();
    }

	/**
	 * A null list gives "" rather than throwing.
	 */
	public static String listToString(List list, char separator) {
	    String str = "";
	    if (list !=null)
	        str = iteratorToString(list.iterator(), separator);
        
		return str;
	}


	/**
	 * Only the listed array types are handled. char[] and null match none of the checks and reach
	 * the exception.
	 */
	public static String arrayObjectToString(Object arrayObject) {
		if (arrayObject instanceof Object[]) return arrayToString((Object[])arrayObject);
		if (arrayObject instanceof byte[]) return arrayToString((byte[])arrayObject);
		if (arrayObject instanceof short[]) return arrayToString((short[])arrayObject);
		if (arrayObject instanceof int[]) return arrayToString((int[])arrayObject);
		if (arrayObject instanceof long[]) return arrayToString((long[])arrayObject);
		if (arrayObject instanceof float[]) return arrayToString((float[])arrayObject);
		if (arrayObject instanceof double[]) return arrayToString((double[])arrayObject);
		if (arrayObject instanceof boolean[]) return arrayToString((boolean[])arrayObject);
		throw new IllegalArgumentException("Unknown array type : " + arrayObject);
	}


	public static String arrayToString(boolean[] array) {
		StringBuffer b = new StringBuffer();
		if (array.length > 0) {
			b.append(array[0]);
			for (int i = 1; i < array.length; i++) {
				b.append(',').append(array[i]);
			}
		}
		return b.toString();
	}

	public static String arrayToString(byte[] array) {
		StringBuffer b = new StringBuffer();
		if (array.length > 0) {
			b.append(array[0]);
			for (int i = 1; i < array.length; i++) {
				b.append(',').append(array[i]);
			}
		}
		return b.toString();
	}

	public static String arrayToString(short[] array) {
		StringBuffer b = new StringBuffer();
		if (array.length > 0) {
			b.append(array[0]);
			for (int i = 1; i < array.length; i++) {
				b.append(',').append(array[i]);
			}
		}
		return b.toString();
	}

	public static String arrayToString(float[] array) {
		StringBuffer b = new StringBuffer();
		if (array.length > 0) {
			b.append(array[0]);
			for (int i = 1; i < array.length; i++) {
				b.append(',').append(array[i]);
			}
		}
		return b.toString();
	}

	public static String arrayToString(double[] array) {
		StringBuffer b = new StringBuffer();
		if (array.length > 0) {
			b.append(array[0]);
			for (int i = 1; i < array.length; i++) {
				b.append(',').append(array[i]);
			}
		}
		return b.toString();
	}

	public static String arrayToString(int[] array) {
		StringBuffer b = new StringBuffer();
		if (array.length > 0) {
			b.append(array[0]);
			for (int i = 1; i < array.length; i++) {
				b.append(',').append(array[i]);
			}
		}
		return b.toString();
	}

	public static String arrayToString(long[] array) {
		StringBuffer b = new StringBuffer();
		if (array.length > 0) {
			b.append(array[0]);
			for (int i = 1; i < array.length; i++) {
				b.append(',').append(array[i]);
			}
		}
		return b.toString();
	}

	/**
	 * Arrays are tested before List and Iterator. Lists and iterators are joined with commas and
	 * their entries trimmed. An Iterator passed here is used up.
	 */
	public static String getStringValue(Object obj) {
		if (obj == null) return "null";
		if (obj.getClass().isArray()) {
			return arrayObjectToString(obj);
		} 
		if (obj instanceof List) {
			return listToString((List)obj, ',');
		}
		if (obj instanceof Iterator) {
			return iteratorToString((Iterator)obj, ',');
		}
		
		return obj.toString();
	}

	/**
	 * Checks whether the the given values have a common bit set in them
	 * 
	 * @param val1
	 * @param val2
	 * @return True if they share atleast one Bit, else False
	 */
	public static boolean haveCommonBits(long val1, long val2) {
		return ((val1 & val2) != 0);
	}

	/**
	 * BitWise subtracts val2 from val1
	 * 
	 * @param val1
	 * @param val2
	 * @return The resulting value after val2 is removed from val1
	 */
	public static long doBitWiseSubtract(long val1, long val2) {
		/*
		 * Clears the bits of val1 that are also set in val2.
		 * For example 15 (1111) minus 6 (0110) gives 9 (1001).
		 */
		return val1 - (val1 & val2);
	}

	/**
	 * BitWise adds val2 into val1
	 * 
	 * @param val1
	 * @param val2
	 * @return The resulting value after val2 is added to val1
	 */
	public static long doBitWiseAdd(long val1, long val2) {
		/*
		 * Bits already set in val1 stay set, so shared bits are not added twice.
		 * For instance 7 (111) plus 5 (101) stays 7 (111).
		 */
		return val1 | val2;
	}

	/**
	 * An empty array gives 0. A null array throws NullPointerException.
	 */
	public static long doBitWiseAdd(long[] vals) {
		long val = 0;
		if (vals.length > 0) {
            val = vals[0];
			for (int i = 1; i < vals.length; i++) {
				val |= vals[i];
			}
		}
		return val;
	}

	public static int doBitWiseAdd(int[] vals) {
		int val = 0;
		if (vals.length > 0) {
            val = vals[0];
			for (int i = 1; i < vals.length; i++) {
				val |= vals[i];
			}
		}
		return val;
	}

	public static boolean haveCommonBits(int val1, int val2) {
		return ((val1 & val2) != 0);
	}

	/**
	 * The subtracted bits are always a subset of val1, so this equals val1 & ~val2. For example,
	 * 12 minus 10 gives 4.
	 */
	public static int doBitWiseSubtract(int val1, int val2) {
		return val1 - (val1 & val2);
	}

	public static int doBitWiseAdd(int val1, int val2) {
		return val1 | val2;
	}

	public static boolean haveCommonBits(short val1, short val2) {
		return ((val1 & val2) != 0);
	}

	/**
	 * The operands are promoted to int and the cast keeps the low 16 bits. For example, -1 minus 1
	 * gives -2 (0xFFFE).
	 */
	public static short doBitWiseSubtract(short val1, short val2) {
		return (short)(val1 - (val1 & val2));
	}

	public static short doBitWiseAdd(short val1, short val2) {
		return (short)(val1 | val2);
	}

	public static boolean haveCommonBits(byte val1, byte val2) {
		return ((val1 & val2) != 0);
	}

	public static byte doBitWiseSubtract(byte val1, byte val2) {
		return (byte)(val1 - (val1 & val2));
	}

	public static byte doBitWiseAdd(byte val1, byte val2) {
		return (byte)(val1 | val2);
	}


	/**
	 * A helper routine used for determining if a value is null or not. Can be used to make empty string = null.
	 * 
	 * @param aVal
	 * @return True if the value is null or an empty string
	 */
	public static boolean isNullOrEmpty(Object aVal) {  // For string values make "" the same as null
		// Only an empty String counts. Whitespace such as " " returns false.
		if (aVal instanceof String) {
			return ((String)aVal).length()==0; 
		}
		return aVal == null;
	}	
	
	/**
	 * Printout the String value of string or array objects in a human readable way.
	 * 
	 * @param obj
	 */
	public static void printObjectProperties(Object obj) {
		System.out.println(GeneralUtil.getStringValue(obj));
	}
	
	/**
	 * Converts an Integer array to a String array
	 * 
	 * @param ids
	 * @return String array of the specified values
	 */
	public static String[] toString(Integer[] ids) {
		// A null element throws NullPointerException.
		String[] sArray = new String[ids.length];
		for (int i = 0; i < sArray.length; i++) {
			sArray[i] = ids[i].toString();
		}
		return sArray;
	}
	
	public static void printStringValue(Object o) {
		System.out.println(GeneralUtil.getStringValue(o));
	}
	
	
	/**
	 * Converts a string value to an Integer value
	 * 
	 * @param intStr
	 * @return int value
	 */
	public static int toIntValue(String intStr) {
		return Integer.parseInt(intStr);
	}

	/**
	 * Converts a string to an Integer value
	 * 
	 * @param intStr
	 * @return null for non valid string, else its Integer equivalent
	 */
	public static Integer toInteger(String intStr) {
		// valueOf does not trim, so " 12", "12a" and "3000000000" all give null.
		if (isNullOrEmpty(intStr)) return null;
		
		try {
			return Integer.valueOf(intStr);
		} catch (NumberFormatException nfe) {
			return null;
		}
	}
	
	/**
	 * Deletes the given chars from the original string and returns the result.
	 * 
	 * @param str
	 * @param chars
	 * @return String less the char array specified
	 */
	public static  String deleteChars(String str, char[] chars) {
		StringBuffer newbuffer = new StringBuffer();
		final int strLen = str.length();
		final int charsLen = chars.length;
		// The inner loop stops at the first matching char. Characters not in chars are kept in
		// order.
		for(int i = 0; i < strLen;i++) {
			boolean found = false;
			for (int j = 0; j < charsLen; j++) {
				char c = chars[j];
				found = str.charAt(i) == c;
				if (found) break;
			}
			if (!found) {
			  newbuffer.append(str.charAt(i));
			}
		}
		return newbuffer.toString();
	}	
	
	/**
	 * Validates of the string value is a digit value
	 * 
	 * @param str
	 * @return True if the given str is all digits
	 */
	public static  boolean isDigitString(String str) {  // Checks whether digital strings
		// Null or empty input gives false. Character.isDigit also accepts non-ASCII Unicode
		// digits.
		boolean val = false;
		if (!isNullOrEmpty(str)) {
			for(int i =0, len = str.length(); i < len;i++) {
				val = Character.isDigit(str.charAt(i));
			    if (val == false) break;
			}
		}
		return val;
	}	
	
	/**
	 * Compares two objects for equality
	 * 
	 * @param obj1
	 * @param obj2
	 * @return True if obj1 and obj2 both exist and equals each other, else False
	 */
	public static boolean objectsEqual(Object obj1, Object obj2) { // Validates if two objects are equal
		// Two nulls are not considered equal and return false.
		if ((obj1 != null) && (obj2 != null))
			return obj1.equals(obj2);
		
		return false;
	}
	
	/**
	 * Capitalizes the specified String
	 * 
	 * @param arg
	 * @return The String with first character in Uppercase
	 */
	public static  String capitalizeFirstLetter(String arg)
	{
		if(isNullOrEmpty(arg))
			return arg;
		
		 // Only the first character changes, so "hELLO" becomes "HELLO".
		 StringBuffer result = new StringBuffer (arg);
		 result.setCharAt(0, Character.toUpperCase(result.charAt(0))); 
		 return result.toString();
	}

	/**
	 * Capitalizes each space separated word of the specified String
	 * 
	 * @param arg
	 * @return The String with the first character of each word in Uppercase, words joined by single spaces
	 */	 public static  String capitalizeFirstLetterWithSpace(String arg)
	 {
		
		if(isNullOrEmpty(arg))
			return arg;
		
		 // Only spaces separate words, not tabs. Runs of spaces collapse to one, and leading or
		 // trailing spaces are dropped. A string of only spaces returns "".
		 StringTokenizer s = new StringTokenizer(arg, " "); 
		 StringBuffer result = new StringBuffer (""); 		 
		 StringBuffer temp = new StringBuffer (""); 		 
		 boolean first = true;
		 
		 while (s.hasMoreTokens()) 
		{
			 if(!first)
				 result.append(" ");
			 
			 first = false;
			 temp = new StringBuffer (s.nextToken());
			 temp.setCharAt(0, Character.toUpperCase(temp.charAt(0)));
			 result.append (temp);
		}

		 return result.toString();
	 }	 
	 
	 public static boolean isNullOrZero(Integer integer)
	 {
		// The null test must come first, because comparing with 0 unboxes and would throw on null.
		return integer == null || integer == 0;
	 }

	public static boolean isUpperCaseAlpha(String string)
	{
		// An empty string returns true. Only ASCII A-Z passes. A null string throws
		// NullPointerException.
		char[] ch = string.toCharArray();
		for(int i=0;i<ch.length;i++) {
			char c = ch[i];
			if(ALPHA_UPPERCASE.indexOf(c)==-1) {
				return false;
			}
		}
		return true;
	}

	public static boolean isLowerCaseAlpha(String string)
	{
		// An empty string returns true. Only ASCII a-z passes. A null string throws
		// NullPointerException.
		char[] ch = string.toCharArray();
		for(int i=0;i<ch.length;i++) {
			char c = ch[i];
			if(ALPHA_LOWERCASE.indexOf(c)==-1) {
				return false;
			}
		}
		return true;
	}

}
