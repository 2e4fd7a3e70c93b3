package formatting

import java.util.Locale

/** Durations given in seconds, as the app shows them. */
object DurationFormatter {
    /** "1:05:09" or "5:09" (hours, minutes, seconds). */
    @JvmStatic
    fun format(seconds: Long): String {
        val h = seconds / 3600
        val m = seconds % 3600 / 60
        val s = seconds % 60
        return if (h > 0) String.format(Locale.US, "%d:%02d:%02d", h, m, s) else String.format(Locale.US, "%d:%02d", m, s)
    }

    /** "1h 5m", "45m" or "30s". */
    @JvmStatic
    fun formatCompact(seconds: Long): String {
        val h = seconds / 3600
        val m = seconds % 3600 / 60
        return when {
            h > 0 && m > 0 -> "${h}h ${m}m"
            h > 0 -> "${h}h"
            m > 0 -> "${m}m"
            else -> "${seconds}s"
        }
    }
}
