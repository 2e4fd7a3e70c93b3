package datetime

import java.time.format.DateTimeFormatter

/** The app's date and time patterns. */
object DateFormatPatterns {
    /** Time of day, e.g. "7:00 AM". */
    const val timeOfDay = "h:mm a"

    @JvmStatic fun longDatePattern(): String = "EEEE, MMMM d"
    @JvmStatic fun shortDatePattern(): String = "MMM d"

    /** Section title of a day's list, e.g. "Monday, December 14". */
    @JvmStatic fun sectionTitleFormatter(): DateTimeFormatter = DateTimeFormatter.ofPattern(longDatePattern())
}
