package com.weldaza.fma.util

import java.time.LocalDate
import java.time.LocalDateTime

/** Conversions between the app's date types. */
object DateUtils {
    /** The start of [date]'s day. */
    @JvmStatic
    fun toLocalDateTime(date: LocalDate): LocalDateTime = date.atStartOfDay()
}
