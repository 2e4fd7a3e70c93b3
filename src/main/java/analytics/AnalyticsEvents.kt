package analytics

/** Names of the screens, actions and labels the app's analytics events carry. */
object AnalyticsEvents {
    /** Where in the app an action was taken. */
    data class EventLabel(val name: String)

    object Labels {
        fun locationPicker() = EventLabel("LocationPicker")
    }

    object ActionEvent {
        fun locationPickerMap() = EventLabel("LocationPickerMap")
    }
}
