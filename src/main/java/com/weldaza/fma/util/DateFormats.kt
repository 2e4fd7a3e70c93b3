package com.weldaza.fma.util

import java.text.DateFormat

/** Date formats of the device's locale. */
object DateFormats {
    /** Medium date and short time ("Jan 5, 2027, 6:30 PM"). */
    @JvmStatic
    fun getDateTimeFormat(): DateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)

    /** The short name of a [java.util.Calendar] day of the week in the device's language ("Mon"). */
    @JvmStatic
    fun dayName(calendarDay: Int): String = java.text.DateFormatSymbols.getInstance().shortWeekdays[calendarDay]

    /** The full name of a [java.util.Calendar] day of the week ("Monday"), as screen readers say it. */
    @JvmStatic
    fun dayDescription(calendarDay: Int): String = java.text.DateFormatSymbols.getInstance().weekdays[calendarDay]

    /** A visit's start as the API writes it ("2027-01-05T18:30:00", device time). */
    @JvmStatic
    fun formatStartTime(date: java.util.Date?): String? = date?.let { java.text.SimpleDateFormat(API_PATTERN, java.util.Locale.US).format(it) }

    /** A visit's end as the API writes it. */
    @JvmStatic
    fun formatEndTime(date: java.util.Date?): String? = formatStartTime(date)

    private const val API_PATTERN = "yyyy-MM-dd'T'HH:mm:ss"
}
