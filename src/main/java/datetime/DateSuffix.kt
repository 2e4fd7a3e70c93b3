package datetime

import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.TextStyle
import java.util.Locale

/** The time-zone suffix of a studio time, shown when the studio is in another zone than the device. */
object DateSuffix {
    @JvmStatic
    fun suffixOf(time: ZonedDateTime): String? {
        val device = ZoneId.systemDefault()
        if (time.zone.normalized() == device.normalized() ||
            time.offset == time.withZoneSameInstant(device).offset) return null
        return time.zone.getDisplayName(TextStyle.SHORT, Locale.getDefault())
    }
}
