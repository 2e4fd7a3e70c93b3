package datetime

import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

/** [dateTime]'s date in [pattern], at its own zone. */
fun formatZonedDate(dateTime: ZonedDateTime, pattern: String): String? = DateFormatUtils.format(dateTime, pattern)

fun formatDate(date: LocalDate, pattern: String): String? = DateFormatUtils.format(date, pattern)

/** [dateTime]'s time of day, with its zone's short name when [showTimeZone]. */
fun formatTime(dateTime: ZonedDateTime, showTimeZone: Boolean = true): String? =
    DateFormatUtils.formatTime(dateTime, if (showTimeZone) DateFormatPatterns.timeFormat() + " zzz" else null)

/** "6:00 PM - 7:00 PM". */
fun formatRange(start: ZonedDateTime, end: ZonedDateTime): String = DateFormatUtils.formatTimeRange(start, end)

/** "1 hr 15 min", or spelled out for screen readers ("1 hour 15 minutes") when [isDurationDescription]. */
fun formatDuration(start: ZonedDateTime, end: ZonedDateTime, isDurationDescription: Boolean = false): String {
    val minutes = Duration.between(start, end).toMinutes()
    val hours = minutes / 60
    val rest = minutes % 60
    fun part(value: Long, short: String, long: String) =
        if (isDurationDescription) "$value $long${if (value == 1L) "" else "s"}" else "$value $short"
    return listOfNotNull(
        part(hours, "hr", "hour").takeIf { hours > 0 },
        part(rest, "min", "minute").takeIf { rest > 0 || hours == 0L },
    ).joinToString(" ")
}

/** The short name of a time zone at an instant ("PST"). */
object TimeZoneFormatter {
    fun format(instant: Instant, zoneId: String): String =
        DateTimeFormatter.ofPattern("zzz", Locale.getDefault()).format(instant.atZone(ZoneId.of(zoneId)))
}
