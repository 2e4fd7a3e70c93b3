package datetime

import java.time.format.DateTimeFormatter
import java.time.temporal.TemporalAccessor
import java.util.Locale

/** Formats dates and times with the app's patterns. */
object DateFormatUtils {
    /** [value] with [pattern]; upper-cased when [uppercase]; null when there is nothing to format. */
    @JvmStatic
    @JvmOverloads
    fun format(value: TemporalAccessor?, pattern: String, uppercase: Boolean = false): String? {
        value ?: return null
        val text = DateTimeFormatter.ofPattern(pattern, Locale.getDefault()).format(value)
        return if (uppercase) text.uppercase(Locale.getDefault()) else text
    }
}
