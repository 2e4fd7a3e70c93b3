package tracking

/** A parameter attached to an analytics event, under its [key]. */
sealed class AnalyticsParams(val key: String) {
    object EnrollmentParam : AnalyticsParams("is_enrollment")
    object WaitListParam : AnalyticsParams("is_waitlist")
    object ContentFormatParam : AnalyticsParams("is_virtual")
    object BookabilityParam : AnalyticsParams("bookability_status")
    object ClientIdParam : AnalyticsParams("client_id")
    object VideoDetailItemId : AnalyticsParams("item_id")
    object ErrorMessageParam : AnalyticsParams("error_message") {
        @JvmField
        val MESSAGE: AnalyticsParams = this
    }
}

/** Where a flow was started from. */
object SourceValues {
    const val classDetails = "class-details"
    fun classes() = "classes"
    fun appointments() = "appointments"
    fun bookingSource() = "booking"
    fun failed() = "failed"
    fun confirmed() = "confirmed"
}

object AnalyticsSource {
    const val profileUserSwitch = "profile-user-switch"
    fun userSelection() = "user-selection"
    fun categoriesScreen() = "categories"
}

object CancelLabels {
    fun late() = "late-cancel"
    fun onTime() = "on-time-cancel"
}

/** The attributes that name the region (part of the app) an event happened in. */
fun regionAttributes(region: String?): Map<String, Any?> = mapOf("region" to region)
