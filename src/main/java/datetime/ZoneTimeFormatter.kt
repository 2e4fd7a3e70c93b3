package datetime

import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/** The short name of a time zone at a moment ("PST"), or null without a zone. */
object ZoneTimeFormatter {
    @JvmStatic
    fun formatZoned(dateTime: LocalDateTime, zoneId: String?): String? =
        zoneId?.let { dateTime.atZone(ZoneId.of(it)).format(DateTimeFormatter.ofPattern("zzz")) }
}
