/* Stand-in for the maker's unpublished (obfuscated) date converter: a local date-time as a Date in this time zone. */
package l3

import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Date

object DateConverter {
    @JvmStatic
    fun toDate(dateTime: LocalDateTime?): Date? = dateTime?.let { Date.from(it.atZone(ZoneId.systemDefault()).toInstant()) }
}
