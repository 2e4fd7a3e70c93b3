package datetime

/** The date patterns of the app's screens. */
object DateFormatPatterns {
    /** Weekday, month and day ("Fri, Dec 11"). */
    @JvmStatic
    fun defaultPattern(): String = "EEE, MMM d"
}
