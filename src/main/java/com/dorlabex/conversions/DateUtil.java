/*
 * Static date helpers: converting between ages and birth dates, parsing strings in fixed patterns
 * or the default locale's short style, formatting, shifting dates by hours, days or years, and
 * comparing dates with today at day precision. The parse methods use shared SimpleDateFormat
 * constants and are synchronized, because those formatter instances keep mutable state between
 * calls. The other helpers that need a Calendar or formatter create one per call. Several helpers
 * return null, an empty string or -1 on bad input, while parseDisplayDate, parseDBTimestamp and
 * parseDBDate pass ParseException to the caller.
 */
package com.dorlabex.conversions;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    private static final SimpleDateFormat DATE_FORMATTER = new SimpleDateFormat("EEEE, MMMM d, yyyy");
    public static final SimpleDateFormat displayFormat = new SimpleDateFormat("MM/dd/yyyy");
    public static final SimpleDateFormat dbFormat = new SimpleDateFormat("yyyy-MM-dd");
    public static final SimpleDateFormat dbFormat3 = new SimpleDateFormat("MM/dd/yyyy");
    public static final SimpleDateFormat dbFormat4 = new SimpleDateFormat("yyyy/MM/dd");
    public static final SimpleDateFormat dbTimestampFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss.S");
    public static final SimpleDateFormat dbTimestampFormat2 = 
        	new SimpleDateFormat();
    public static final SimpleDateFormat dbTimestampFormat3 = new SimpleDateFormat(
            "MM/dd/yyyy HH:mm:ss.S");
    public static final SimpleDateFormat dbTimestampFormat4 = new SimpleDateFormat(
            "yyyy/MM/dd HH:mm:ss.S");
    public static final SimpleDateFormat dbTimestampFormat5 = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");

    /**
     * Results of compareDate, mapped from the sign of Date.compareTo.
     */
    public static final int EQUAL        = 0;
    public static final int LESS_THAN    = -1;
    public static final int GREATER_THAN = 1;

    public static Date ageToBirthDate(Integer age) {
        return ageToBirthDate(age.intValue());
    }

    /**
     * Subtracts whole years from the current date and zeroes the time, so an age of 30 gives
     * today's month and day 30 years back, at midnight.
     */
    public static Date ageToBirthDate(int age) {
        Calendar cal = Calendar.getInstance();

        cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) - age);
        removeTime(cal);

        return cal.getTime();
    }

    public static int birthDateToAge(String dateString) {
        Date date = toDate(dateString);

        return birthDateToAge(date);
    }

    /**
     * -1 marks a missing date. The year difference drops by one while this year's birthday is
     * still ahead: a difference of 24, with the birth day one day later than today in the same
     * month, gives 23.
     */
    public static int birthDateToAge(Date birthDate) {
        if (birthDate == null) {
            return -1;
        }

        Calendar cal = Calendar.getInstance();
        int thisYear = cal.get(Calendar.YEAR);
        int thisMonth = cal.get(Calendar.MONTH);
        int thisDay = cal.get(Calendar.DAY_OF_MONTH);
        cal.setTime(birthDate);
        int dobYear = cal.get(Calendar.YEAR);
        int dobMonth = cal.get(Calendar.MONTH);
        int dobDay = cal.get(Calendar.DAY_OF_MONTH);
        int age = thisYear - dobYear;

        if (dobMonth > thisMonth || (dobMonth == thisMonth && dobDay > thisDay)) {
            age--;
        }

        return age;
    }

    /**
     * Parses non-leniently in the default locale's short date style. An unparsable string is
     * printed and yields null, which isValidDate relies on.
     */
    public static Date toDate(String dateStr) {
        if (GeneralUtil.isNullOrEmpty(dateStr)) {
            return null;
        }
        DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT);
        df.setLenient(false);
        try {
            return df.parse(dateStr);
        } catch (ParseException e) {
            System.out.println("Invalid Date String:" + dateStr);

            return null;
        }
    }

    public static boolean isValidDate(String date_string) {
        return toDate(date_string) != null;
    }

    public static Date getDateWithoutTime() {
        return getDateWithoutTime(new Date());
    }

    /**
     * Sets the passed Date itself to midnight of its day and returns that same instance, so
     * callers pass a copy when the original must keep its time.
     */
    public static Date getDateWithoutTime(Date aDate) {
        if (aDate == null) {
        	return null;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(aDate.getTime());
        
        cal.setTime(aDate);
        
        removeTime(cal);
        aDate.setTime(cal.getTimeInMillis());
        return aDate;
    }

    private static void removeTime(Calendar aCal) {
        aCal.set(Calendar.HOUR_OF_DAY, 0);
        aCal.set(Calendar.MINUTE, 0);
        aCal.set(Calendar.SECOND, 0);
        aCal.set(Calendar.MILLISECOND, 0);
    }

    /**
     * The month is zero-based and the calendar is lenient, so month 12 or an overflowing day rolls
     * into the following month or year; the time is zeroed.
     */
    public static Date getBirthDate(int month, int day, int year) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DAY_OF_MONTH, day);
        cal.set(Calendar.YEAR, year);
        removeTime(cal);

        return cal.getTime();
    }

    /**
     * Uses the default format of "MM/dd/yyyy"
     * @param date the date to convert into a string
     * @return a string representing the date (or an empty string if an error occurs)
     */
    public static String formatDate(Date date) {
    	return formatDate(date, "MM/dd/yyyy");
    }
    
    /**
     * An invalid pattern makes the SimpleDateFormat constructor throw. That failure, like any
     * formatting failure, is printed and becomes an empty string, the same result as a null date.
     */
    public static String formatDate(Date date, String pattern) {
    	if (date == null) {
    		return "";
    	}
    	try {
	    	DateFormat formatter = new SimpleDateFormat(pattern);
		
			return formatter.format(date);
    	} catch (Exception e) {
    		System.out.println("Cannot parse date:" + date +" using pattern:" + pattern);
    		return "";
    	}
    }

    /**
     * format is a DateFormat style constant such as SHORT or LONG. An unknown value makes
     * getDateInstance throw, which becomes an empty string.
     */
    public static String formatDate(Date date, int format) {
    	if (date == null) {
    		return "";
    	}
    	try {
		    DateFormat formatter = DateFormat.getDateInstance(format);
			return formatter.format(date);
    	} catch (Exception e) {
    		System.out.println("Cannot format date : " + e.getMessage());
    		return "";
    	}
    }

    /**
     * Compares exact milliseconds, so the same day at two different times is unequal. A null on
     * either side gives false, even when both are null.
     */
    public static boolean datesEqual(Date date1, Date date2) {
        if ((date1 == null) || (date2 == null)) {
            return false;
        }

        return date1.getTime() == date2.getTime();
    }

    /**
     * Adds one to Calendar's zero-based month, giving 1 to 12, unlike the zero-based months taken
     * by getBirthDate and toDate(String, String, String).
     */
    public static int getMonth(Date expDate) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(expDate);

        return cal.get(Calendar.MONTH) + 1;
    }

    public static int getYear(Date expDate) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(expDate);

        return cal.get(Calendar.YEAR);
    }
    
    public static Date getDateAfterHours(int hours) {
        return getDateAfterHours(new Date(), hours);
    }
    
    public static Date getDateAfterHours(Date date, int hours) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.HOUR_OF_DAY, hours);
        
        return cal.getTime();
    }
    
    /**
     * Counts from midnight today, whereas getDateBeforeDays(int) counts from the current moment,
     * time included.
     */
    public static Date getDateAfterDays(int days) {
        return getDateAfterDays(DateUtil.getDateWithoutTime(), days);
    }
    
    /**
     * Calendar.add carries into the month and year, so adding 1 day to a month's last day gives
     * the first of the next month.
     */
    public static Date getDateAfterDays(Date date, int days) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DAY_OF_MONTH, days);
        
        return cal.getTime();
    }

    public static Date getDateAfterYears(Date date, int years) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.YEAR, years);
        
        return cal.getTime();
    }
    
    public static Date getDateBeforeYears(Date date, int years) {
        return getDateAfterYears(date, -years);
    }
    
    public static Date getDateBeforeHours(int hours) {
        return getDateBeforeHours(new Date(), hours);
    }
    
    public static Date getDateBeforeHours(Date date, int hours) {
        return getDateAfterHours(date, -hours);
    }
    
    public static Date getDateBeforeDays(int days) {
        return getDateBeforeDays(new Date(), days);
    }

    public static Date getDateBeforeDays(Date date, int days) {
        return getDateAfterDays(date, -days);
    }
    
    /**
     * aMonth is zero-based: it is raised by one and padded to two digits, so "0" and "5" build
     * "01/5/" followed by the year. The built string is then parsed by toDate(String), so whether
     * it succeeds depends on the default locale's short style. A non-numeric month prints its
     * stack trace and returns null.
     */
    public static Date toDate(String aMonth, String aDay, String aYear) {
    	Date returnDate = null;
    	try {
	    	if (aMonth == null || aDay == null || aYear == null) {
	    		return null;
	    	}
	    	StringBuffer dateString = new StringBuffer();
	        
	        String month = String.valueOf(Integer.parseInt(aMonth) + 1);
	        
	        if(month.length() == 1) {
	        	month = "0" + month; 
	        }
	        
	        dateString.append(month).append("/");
	        
	        dateString.append(aDay).append("/");
	        
	        dateString.append(aYear);
	        
	    
	        return toDate(dateString.toString());
    	} catch (NumberFormatException e) {
            e.printStackTrace();
            return returnDate;
        }
    }
    
    /**
     * Keeps the day and sets its last millisecond, 23:59:59.999, so the result works as an
     * inclusive upper bound.
     */
    public static Date getEndOfDay(Date date) {
		Calendar toDate = Calendar.getInstance();
		toDate.setTime(date);
		toDate.set(Calendar.HOUR_OF_DAY, 23);
		toDate.set(Calendar.MINUTE, 59);
		toDate.set(Calendar.SECOND, 59);
		toDate.set(Calendar.MILLISECOND, 999);
		
		return toDate.getTime();    	
    }
    
    /**
     * Moves one calendar day forward and keeps the time of day.
     */
    public static Date getNextDay(Date date) {
    	Calendar toDate = Calendar.getInstance();
		toDate.setTime(date);
		toDate.add(Calendar.DAY_OF_MONTH, 1);
		return toDate.getTime();
    }
    
    /**
     * Returns true if the specified date is after today (ignoring time part)
     * @param date the date to compare with today
     * @return true if date specified is after today.
     */
    public static boolean isDateAfterToday(Date date) {
    	if (date == null) {
    		return false;
    	}
    	// A copy is cut to midnight, so the caller's date keeps its time.
    	return getDateWithoutTime(new Date(date.getTime())).after(getDateWithoutTime());
    }

    /**
     * Returns true if the specified date is today or before (ignoring the time part)
     * @param date the date to compare with today
     * @return true if date specified is today or before.
     */
    public static boolean isDateTodayOrBefore(Date date) {
    	if (date == null) {
    		return false;
    	}
		Date today = getDateWithoutTime();
		Date day = getDateWithoutTime(new Date(date.getTime()));
		return day.equals(today) || day.before(today);
    }
    
    /**
     * Returns true if the specified date is today or after (ignoring the time part)
     * @param date the date to compare with today
     * @return true if date specified is today or after.
     */
    public static boolean isDateTodayOrAfter(Date date) {
    	if (date == null) {
    		return false;
    	}
		Date today = getDateWithoutTime();
		// Only today is cut to midnight; the argument keeps its time, so any moment from midnight
		// today onward counts.
		return date.equals(today) || date.after(today);
    }
    
    /**
     * Returns true if the specified date is before today (ignoring the time part)
     * @param date the date to compare with today
     * @return true if the date is earlier than today
     */
    public static boolean isDateBeforeToday(Date date) {
    	if (date == null) {
    		return false;
    	}
		// Strictly before today's midnight, so any earlier time today gives false.
		return date.before(getDateWithoutTime());
    }
    
    public static String getDayOfWeekText(Date date) {
    	DateFormat sdf = new  SimpleDateFormat("EEEE");
    	return sdf.format(date);
    }    
    
    public static synchronized Date parseStringDate(String date) {
    	Date returnDate = null;
    	if ( (date == null) || (date.length() < 1) ) {return returnDate;}
    	try {
    		// Unlike parseDisplayDate, a failure here prints its stack trace and returns null
    		// instead of throwing.
    		returnDate = displayFormat.parse(date);
    	} catch (ParseException e) {
    		e.printStackTrace();    		
    	}
    	return returnDate;
    }
    
    public static synchronized Date parseDisplayDate(String date) throws ParseException {
    	Date returnDate = null;
    	if ( (date == null) || (date.length() < 1) ) {return returnDate;}
   	
   		returnDate = displayFormat.parse(date);    		
    	
    	return returnDate;
    }
    
    /**
     * Parses date with timestamp, trying several timestamp formats in turn.
     * @param timestamp the timestamp string (or null)
     * @return the parsed date, or null for a null or empty string
     * @throws ParseException if no format matches
     */
    public static synchronized Date parseDBTimestamp(String timestamp) throws ParseException {
		Date returnDate = null;
    	if ( (timestamp == null) || (timestamp.length() < 1) ) {return returnDate;}
    	try {
			// Patterns are tried in this order: dashes with a fraction, month-first slashes with a
			// fraction, year-first slashes with a fraction, then dashes without a fraction. Only
			// the last failure is rethrown, so a value without a fractional part falls through to
			// the final pattern.
			returnDate = dbTimestampFormat.parse(timestamp);
		}
		catch (ParseException e1) {
			try {
				returnDate = dbTimestampFormat3.parse(timestamp);
			}
			catch (ParseException e2) {
				try {
					dbFormat4.setLenient(true);
					returnDate = dbTimestampFormat4.parse(timestamp);
				}
				catch (ParseException e4) {
					try {
						returnDate = dbTimestampFormat5.parse(timestamp);
					}
					catch (ParseException e5) {
						throw new ParseException(e5.getMessage(), e5.getErrorOffset());
					}
				}
			}
		}
		
		return returnDate;
    }
    
    public static synchronized Date parseDBDate(String date) throws ParseException {
    	Date returnDate = null;

    	if ((date == null) || (date.length() < 1)) {
            return returnDate;
        }

        // A plain yyyy-MM-dd date has 10 characters, so anything longer than 11 after trimming is
        // handled as a timestamp.
        if (date.trim().length() > 11) {
            return parseDBTimestamp(date);
        }

        try {
            // Tried in order: yyyy-MM-dd, non-lenient MM/dd/yyyy, then yyyy/MM/dd; only the last
            // failure is rethrown.
            returnDate = dbFormat.parse(date);
        } catch (ParseException e1) {
            try {
                dbFormat3.setLenient(false);
                returnDate = dbFormat3.parse(date);
            } catch (ParseException e3) {
                try {
					dbFormat4.setLenient(true);
					returnDate = dbFormat4.parse(date);
                } catch (ParseException e4) {
                    throw new ParseException(e4.getMessage(), e4.getErrorOffset());
                }
            }
        }

        return returnDate;
    }

    public static int compareDate(Date d1, Date d2) {
        // A null d1 throws NullPointerException here, and a null d2 also fails inside compareTo.
        int i = d1.compareTo(d2);

        if (i > 0) {
            return GREATER_THAN;
        } else if (i < 0) {
            return LESS_THAN;
        }

        return EQUAL;
    }
}
