package formatting

/** Durations as the app shows them ("45 min", "1 hr 15 min"). */
object DurationFormatter {
    @JvmStatic
    fun format(minutes: Long): String {
        val hours = minutes / 60
        val rest = minutes % 60
        return when {
            hours == 0L -> "$rest min"
            rest == 0L -> "$hours hr"
            else -> "$hours hr $rest min"
        }
    }
}
