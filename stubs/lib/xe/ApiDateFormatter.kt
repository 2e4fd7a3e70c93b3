/* Stand-in for the maker's unpublished (obfuscated) API date formatter: a date as the legacy API writes date-times. */
package xe

import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Date

object ApiDateFormatter {
    private val format = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")

    fun format(date: Date?): String? = date?.let { format.format(it.toInstant().atZone(ZoneId.systemDefault())) }
}
