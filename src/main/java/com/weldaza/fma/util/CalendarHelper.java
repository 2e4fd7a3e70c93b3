package com.weldaza.fma.util;

import java.util.Calendar;

/**
 * Calendar helpers. (Minimal version written by buy for the contract start date; common owns this class.)
 */
public class CalendarHelper {
    /**
     * Set the given calendar to the earliest time for the day
     */
    public static void setToEarliestTime(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, calendar.getActualMinimum(Calendar.HOUR_OF_DAY));
        calendar.set(Calendar.MINUTE, calendar.getActualMinimum(Calendar.MINUTE));
        calendar.set(Calendar.SECOND, calendar.getActualMinimum(Calendar.SECOND));
        calendar.set(Calendar.MILLISECOND, calendar.getActualMinimum(Calendar.MILLISECOND));
    }
}
