package datetime

import com.mindbodyonline.android.util.time.FastDateFormat
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.TextStyle
import java.time.temporal.TemporalAccessor
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** The app's date and time patterns (device locale). */
object DateFormatPatterns {
    @JvmField val timeOfDay = "h:mm"

    @JvmStatic fun datePattern() = "EEE, MMM d, yyyy"
    @JvmStatic fun defaultDatePattern() = "EEEE, MMMM d, yyyy"
    @JvmStatic fun defaultPattern() = "EEE, MMM d"
    @JvmStatic fun longDatePattern() = "EEEE, MMMM d"
    @JvmStatic fun shortDatePattern() = "MMM d"
    @JvmStatic fun summaryDateFormat() = "EEE, MMM d, yyyy"
    @JvmStatic fun headerDateFormat() = "EEEE, MMMM d"
    @JvmStatic fun classConfirmationPattern() = "EEEE, MMMM d 'at' h:mm a"
    @JvmStatic fun timeFormat() = "h:mm a"
    @JvmStatic fun timePattern() = "h:mm a"

    @JvmStatic fun dateFormatter(): DateTimeFormatter = DateTimeFormatter.ofPattern(datePattern(), Locale.getDefault())
    @JvmStatic fun timeFormatter(): DateTimeFormatter = DateTimeFormatter.ofPattern(timeFormat(), Locale.getDefault())
    @JvmStatic fun getTimeFormatter(): DateTimeFormatter = timeFormatter()
    @JvmStatic fun sectionTitleFormatter(): DateTimeFormatter = DateTimeFormatter.ofPattern(longDatePattern(), Locale.getDefault())
    @JvmStatic fun birthDateFormatter(): DateTimeFormatter = DateTimeFormatter.ofPattern("MMM d, yyyy", Locale.getDefault())
}

/**
 * Formats dates and times given as java.time values, [Date], [Calendar] or epoch milliseconds. With a zone id,
 * an instant (zoned, offset, [Date], ...) is shown at that zone's local time; local values are shown as they are.
 */
object DateFormatUtils {
    /** The medium date format of [locale] ("Jan 5, 2026"), as contract terms show their dates. */
    @JvmStatic
    fun forLocale(locale: Locale): FastDateFormat =
        FastDateFormat.getInstance((DateFormat.getDateInstance(DateFormat.MEDIUM, locale) as SimpleDateFormat).toPattern(), locale)

    private fun temporal(date: Any?, zoneId: String? = null): TemporalAccessor? {
        val zone = zoneId?.takeIf { it.isNotBlank() }?.let { runCatching { ZoneId.of(it) }.getOrNull() }
        fun atZone(instant: Instant) = instant.atZone(zone ?: ZoneId.systemDefault())
        return when (date) {
            null -> null
            is ZonedDateTime -> if (zone != null) date.withZoneSameInstant(zone) else date
            is OffsetDateTime -> if (zone != null) date.atZoneSameInstant(zone) else date
            is LocalDateTime, is LocalDate, is LocalTime -> date as TemporalAccessor
            is Instant -> atZone(date)
            is Date -> atZone(date.toInstant())
            is Calendar -> atZone(date.toInstant())
            is Long -> atZone(Instant.ofEpochMilli(date))
            is TemporalAccessor -> date
            else -> null
        }
    }

    private fun formatOrNull(date: Any?, pattern: String, zoneId: String? = null): String? {
        val value = temporal(date, zoneId) ?: return null
        return runCatching { DateTimeFormatter.ofPattern(pattern, Locale.getDefault()).format(value) }.getOrNull()
    }

    /** [date] in [pattern]; without [withSuffix] the AM/PM marker is left out. */
    @JvmStatic
    @JvmOverloads
    fun format(date: Any?, pattern: String = DateFormatPatterns.defaultPattern(), withSuffix: Boolean = true): String? =
        formatOrNull(date, if (withSuffix) pattern else pattern.replace("a", "").trim(), null)

    @JvmStatic
    @JvmOverloads
    fun formatDate(date: Any?, pattern: String = DateFormatPatterns.datePattern()): String = formatOrNull(date, pattern).orEmpty()

    @JvmStatic
    fun formatDateTime(date: Any?, pattern: String): String = formatOrNull(date, pattern).orEmpty()

    @JvmStatic
    fun formatWithPattern(date: Any?, pattern: String): String = formatOrNull(date, pattern).orEmpty()

    @JvmStatic
    fun formatClassDate(date: Any?, pattern: String): String = formatOrNull(date, pattern).orEmpty()

    @JvmStatic
    fun formatAppointmentDate(date: Any?, pattern: String): String = formatOrNull(date, pattern).orEmpty()

    /** The time of day of [date], in [pattern] (the app's time format when null), at [zoneId] when given. */
    @JvmStatic
    @JvmOverloads
    fun formatTime(date: Any?, pattern: String? = null, zoneId: String? = null): String =
        formatOrNull(date, pattern ?: DateFormatPatterns.timeFormat(), zoneId).orEmpty()

    /** "start - end" times; the end is left out when it is null. */
    @JvmStatic
    @JvmOverloads
    fun formatTimeRange(start: Any?, end: Any?, zoneId: String? = null): String {
        val from = formatTime(start, null, zoneId)
        val to = end?.let { formatTime(it, null, zoneId) }.orEmpty()
        return if (to.isEmpty()) from else "$from - $to"
    }

    @JvmStatic
    fun formatTimeRangeInZone(start: Any?, end: Any?, zoneId: String?): String = formatTimeRange(start, end, zoneId)

    @JvmStatic
    fun formatClassTimeRange(start: Any?, end: Any?): String = formatTimeRange(start, end)

    @JvmStatic
    fun formatScheduleTimeRange(start: Any?, end: Any?, zoneId: String?): String = formatTimeRange(start, end, zoneId)

    @JvmStatic
    fun formatEnrollmentTimeRange(start: Any?, end: Any?, zoneId: String?): String = formatTimeRange(start, end, zoneId)

    @JvmStatic
    fun formatAppointmentTimeRange(start: Any?, end: Any?, zoneId: String?): String = formatTimeRange(start, end, zoneId)

    /** "start - end" dates; one date when both fall on the same day. */
    @JvmStatic
    fun formatDateRange(start: Any?, end: Any?, pattern: String): String {
        val from = formatDate(start, pattern)
        val to = formatDate(end, pattern)
        return if (to.isEmpty() || to == from) from else "$from - $to"
    }

    @JvmStatic
    fun formatEnrollmentDateRange(start: Any?, end: Any?, pattern: String): String = formatDateRange(start, end, pattern)
}

/** The short name of a time zone at a given local time ("PST", "CEST"). */
object ZoneTimeFormatter {
    @JvmStatic
    fun formatZoned(dateTime: LocalDateTime?, zoneId: String?): String? {
        if (dateTime == null || zoneId.isNullOrBlank()) return null
        val zone = runCatching { ZoneId.of(zoneId) }.getOrNull() ?: return null
        return DateTimeFormatter.ofPattern("zzz", Locale.getDefault()).format(dateTime.atZone(zone))
    }
}

/** The AM/PM marker of a time, where the locale writes times in 12 hours. */
object DateSuffix {
    @JvmStatic
    fun suffixOf(time: Any?): String? {
        val hour = when (time) {
            is TemporalAccessor -> runCatching { time.get(java.time.temporal.ChronoField.HOUR_OF_DAY) }.getOrNull()
            else -> null
        } ?: return null
        val is24h = android.text.format.DateFormat.is24HourFormat(com.weldaza.fma.Application.instance)
        if (is24h) return null
        return java.time.format.DateTimeFormatterBuilder().appendText(java.time.temporal.ChronoField.AMPM_OF_DAY, TextStyle.SHORT)
            .toFormatter(Locale.getDefault()).format(LocalTime.of(hour, 0))
    }
}
