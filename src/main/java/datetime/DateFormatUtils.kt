package datetime

import java.time.LocalDate
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale

/** Dates and times as the app shows them. */
object DateFormatUtils {
    @JvmStatic
    fun formatDateTime(date: ZonedDateTime, pattern: String): String = date.format(DateTimeFormatter.ofPattern(pattern, Locale.getDefault()))

    @JvmStatic
    fun formatDate(date: LocalDate, pattern: String): String = date.format(DateTimeFormatter.ofPattern(pattern, Locale.getDefault()))

    @JvmStatic
    fun formatTime(date: ZonedDateTime): String = date.format(DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT))
}
