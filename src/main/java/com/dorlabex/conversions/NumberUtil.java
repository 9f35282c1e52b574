package com.dorlabex.conversions;

import com.dorlabex.logging.LogUtil;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.logging.Logger;

/**
 * Utility for performing number operations. 
 * 
 */
public class NumberUtil {
    private static final Logger log = LogUtil.getLogger(NumberUtil.class);

    /**
     * Converts a string value to an primitive integer value
     * 
     * @param intStr
     * @return int value
     */
    public static int toIntValue(String intStr) {
        return Integer.parseInt(intStr);
    }
    
    /**
     * Converts an Integer to a String.
     * 
     * @param integer Integer
     * @param defaultValue Returned if the first parameter is null
     * @return String
     */
    public static String toString(Integer integer, String defaultValue) {
        if (integer != null)
            return integer.toString();
        
        return defaultValue != null ? defaultValue : "";
    }
    
    public static Integer valueOf(Integer integer, Integer defaultValue) {
        if (integer != null)
            return integer;
        
        // A null default falls back to 0.
        return defaultValue != null ? defaultValue : new Integer(0);
    }    

    public static Number toNumber(String stringValue, Locale locale) {
    	try {
    		NumberFormat numberFormat = NumberFormat.getInstance(locale);
    		// parse reads the longest valid prefix, so "12abc" gives 12. Grouping follows the
    		// locale, so "1,234" gives 1234 in Locale.US. Any exception, including null input,
    		// yields null.
    		return numberFormat.parse(stringValue);
    	} catch(Exception e) { 
    		return null;
    	} 
    }

    public static Integer toInteger(String str) {
    	return toInteger(str, Locale.getDefault());
    }    
    public static Integer toInteger(String str, Locale locale) {
    	Number number = toNumber(str, locale);
		if (number != null) {
			// intValue truncates, so "12.9" gives 12. A value outside the int range wraps, so
			// 3000000000 gives -1294967296.
			return new Integer(number.intValue());
		}
		
    	return null;
    }
    
    /**
     * To convert zero to null.
     * 
     * @param intObj
     * @return null if its zero , else retrun the same value
     */
    public static Integer zeroToNull(Integer intObj) {
    	if (intObj == null) return intObj;
    	
    	return (intObj.intValue() == 0) ? null : intObj;
    }
    public static boolean isNullOrZero(Number value) {
		// intValue truncates, so 0.5 also counts as zero.
		return value == null || value.intValue() == 0;
	}    

	public static Long toLong(String longValue) {
		try {
			// Decimal text such as "12.0" fails and returns null, and the failure is only logged
			// at FINEST.
			return new Long(longValue);
		} catch (Exception e) {
			log.finest("Invalid longValue=" + longValue);
			
			return null;
		}
	}
    
}
