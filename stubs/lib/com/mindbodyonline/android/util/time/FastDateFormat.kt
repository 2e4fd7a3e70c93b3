/* Stand-in for the maker's unpublished util library: a date format made once per pattern and locale. */
package com.mindbodyonline.android.util.time

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class FastDateFormat private constructor(private val pattern: String, private val locale: Locale) {
    fun format(date: Date): String = SimpleDateFormat(pattern, locale).format(date)

    fun format(calendar: Calendar): String =
        SimpleDateFormat(pattern, locale).apply { timeZone = calendar.timeZone }.format(calendar.time)

    companion object {
        @JvmStatic
        @JvmOverloads
        fun getInstance(pattern: String, locale: Locale = Locale.getDefault()) = FastDateFormat(pattern, locale)
    }
}
