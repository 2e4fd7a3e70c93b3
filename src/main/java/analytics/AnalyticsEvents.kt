package analytics

/** Names of the screens and actions the app reports. */
object AnalyticsEvents {
    object ScreenEvent {
        @JvmStatic fun classSchedule(): String = "class_schedule"
    }

    class ActionEvent private constructor(private val name: String) {
        fun value(): String = name

        companion object {
            @JvmStatic fun goToNextAvailableDate() = ActionEvent("go_to_next_available_date")
            @JvmStatic fun goToNextWeek() = ActionEvent("go_to_next_week")
        }
    }
}
