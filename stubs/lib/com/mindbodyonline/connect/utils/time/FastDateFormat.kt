/*
 * Stand-in for the maker's unpublished connect-utils FastDateFormat (the API of Apache Commons Lang's): a
 * thread-safe date formatter from a pattern or a locale's date style.
 */
package com.mindbodyonline.connect.utils.time

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class FastDateFormat private constructor(private val create: () -> DateFormat) {
    private val format = ThreadLocal.withInitial(create)

    fun format(date: Date): String = format.get()!!.format(date)

    companion object {
        const val FULL = DateFormat.FULL
        const val LONG = DateFormat.LONG
        const val MEDIUM = DateFormat.MEDIUM
        const val SHORT = DateFormat.SHORT

        @JvmStatic
        @JvmOverloads
        fun getInstance(pattern: String, locale: Locale = Locale.getDefault()) = FastDateFormat { SimpleDateFormat(pattern, locale) }

        @JvmStatic
        @JvmOverloads
        fun getDateInstance(style: Int, locale: Locale = Locale.getDefault()) =
            FastDateFormat { DateFormat.getDateInstance(style, locale) }
    }
}
