package com.weldaza.fma.util

import java.text.DateFormat

/** Date formats of the device's locale. */
object DateFormats {
    /** Medium date and short time ("Jan 5, 2027, 6:30 PM"). */
    @JvmStatic
    fun getDateTimeFormat(): DateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
}
