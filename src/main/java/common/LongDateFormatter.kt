package common

import java.text.DateFormat
import java.util.Date

/** A date as the member's locale writes it in full ("March 4, 2026"). */
object LongDateFormatter {
    /**
     * A null date gives an empty string. The default locale is read at each call.
     */
    fun format(date: Date?): String = date?.let { DateFormat.getDateInstance(DateFormat.LONG).format(it) }.orEmpty()
}
