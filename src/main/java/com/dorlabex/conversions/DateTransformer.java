/*
 * Holds a date as three separately set strings (year, a zero-based month and day) and lazily turns
 * them into a cached Calendar. Each string setter drops the cache. getCalendar rebuilds it only
 * when all three strings are present and form a valid date, and returns null otherwise. setDate
 * fills the cache directly without changing the strings, and while a cache exists the getters
 * report its fields instead of the strings.
 */
package com.dorlabex.conversions;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

public class DateTransformer implements Serializable {
    private String year;

    private String month;

    private String day;

    /**
     * A null value means the cache must be rebuilt from the strings, or that they did not form a
     * valid date.
     */
    private Calendar calendar = null;

    private void invalidateCalendar() {
        calendar = null;
    }

    protected void setCalendarYear(Calendar cal) {
        int yearInt = Integer.parseInt(year);

        if (yearInt < 1) {
            throw new IllegalArgumentException("Invalid Year Value : " + year);
        }

        cal.set(Calendar.YEAR, yearInt);
    }

    protected void setCalendarDay(Calendar cal) {
        int dayInt = Integer.parseInt(day);

        if (dayInt < 1) {
            throw new IllegalArgumentException("Invalid Day Value : " + day);
        }

        cal.set(Calendar.DAY_OF_MONTH, dayInt);
    }

    protected void setCalendarMonth(Calendar cal) {
        int monthInt = Integer.parseInt(month);

        // The month is zero-based as in Calendar.MONTH, so 0 passes this check; the upper bound is
        // left to the non-lenient calendar.
        if (monthInt < 0) {
            throw new IllegalArgumentException("Invalid Month Value : " + month);
        }

        cal.set(Calendar.MONTH, monthInt);
    }

    public String getDay() {
        if (calendar != null) {
            return String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        }
        return day;
    }

    public String getMonth() {
        if (calendar != null) {
            return String.valueOf(calendar.get(Calendar.MONTH));
        }
        return month;
    }

    public String getYear() {
        if (calendar != null) {
            return String.valueOf(calendar.get(Calendar.YEAR));
        }
        return year;
    }

    public void setDay(String day) {
        invalidateCalendar();
        this.day = day;
    }

    public void setMonth(String month) {
        invalidateCalendar();
        this.month = month;
    }

    public void setYear(String year) {
        invalidateCalendar();
        this.year = year;
    }

    public Date getDate() {
        return getCalendar() != null ? getCalendar().getTime() : null;
    }

    public void setDate(Date date) {
        // Clearing the cache leaves the strings as they were, so a later getCalendar may rebuild a
        // date from them.
        if (date == null) {
            invalidateCalendar();
        }
        else {
            if (calendar == null) {
                calendar = Calendar.getInstance();
            }
            calendar.setTime(date);
        }

    }

    public Calendar getCalendar() {
        if (calendar == null) {
            if (GeneralUtil.isNullOrEmpty(month)
                    || GeneralUtil.isNullOrEmpty(day)
                    || GeneralUtil.isNullOrEmpty(year)) {
                return null;
            }

            try {
                Calendar cal = Calendar.getInstance();
                // Non-lenient mode rejects out-of-range values such as month 12, or day 30 in
                // month 1, instead of rolling them over.
                cal.setLenient(false);

                setCalendarMonth(cal);
                setCalendarDay(cal);
                setCalendarYear(cal);
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);
                // computing the time makes the non-lenient calendar validate its fields
                cal.getTimeInMillis();
                calendar = cal;

            }
            catch (Exception ex) {
                // Parse and range failures are only printed; calendar stays null, so getDate
                // returns null.
                System.out.println("PersonDTO:Invalid date field:" + ex.getMessage());
            }
        }
        return calendar;
    }
}
