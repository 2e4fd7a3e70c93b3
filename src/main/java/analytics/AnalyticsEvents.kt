/*
 * Analytics names grouped into nested objects by role, so call sites read as, for example,
 * AnalyticsEvents.ScreenEvent.classSchedule(). Most names are functions returning string literals,
 * some are const vals, and some wrap the string in EventLabel. The same text can sit under more
 * than one group, such as video under both ContentTypes and Origins. AnalyticsConstants and
 * AnalyticsSource add names for the Home tab and result values.
 */
package analytics

import tracking.AnalyticsParams

/** Names of the app's analytics events, screens, sources and labels. */
object AnalyticsEvents {
    /** A label attached to an event. */
    class EventLabel(private val value: String) {
        /**
         * value() and toString() return the same string. A label therefore works wherever a string
         * is expected, including as an attribute value, which record converts with toString.
         */
        fun value(): String = value
        override fun toString() = value
    }

    object ActionEvent {
        fun viewCategories() = "view-categories"
        /**
         * These three names are wrapped as EventLabel, while viewCategories returns a bare String.
         */
        fun goToNextAvailableDate() = EventLabel("go-to-next-available-date")
        fun goToNextWeek() = EventLabel("go-to-next-week")
        fun locationPickerMap() = EventLabel("location-picker-map")
    }

    object ComponentEvents {
        fun categories() = "categories"
    }

    object ScreenEvent {
        fun categoriesWithLocation() = "categories-with-location"
        fun categoriesWithoutLocation() = "categories-without-location"
        fun currentRegion() = "buy"
        fun quickPicker() = "quick-picker"
        fun classSchedule() = "class-schedule"
        fun appointmentSchedule() = "appointment-schedule"
        fun source() = "deep-link"
    }

    object Action {
        fun webLinkOpened() = "web-link-opened"
        fun screenViewed() = "screen-viewed"
    }

    object Screen {
        fun moreSource() = "more"
        fun moreScreen() = "More"
    }

    object Origin {
        fun moreTab() = "more-tab"
    }

    object ScreenEvents {
        fun profileSchedule() = "profile-schedule"
        fun videoDetail() = "video-detail"
        fun videoCategories() = "video-categories"
        fun videoLocationPicker() = "video-location-picker"
    }

    object Breadcrumbs {
        fun cancelAppointment() = "Cancel Appointment"
        fun cancelClass() = "Cancel Class"
    }

    object Events {
        fun leaveWaitlist() = "leave-waitlist"
        fun cancelBooking() = "cancel-booking"
    }

    object ActionEvents {
        fun cancel() = "cancel"
        fun view() = "view"
    }

    object ViewEvents {
        fun videos() = "videos"
    }

    object EventTypes {
        /**
         * A const val is a compile-time constant. Java sees it as a static field, and it can be
         * used in annotations, which the function-based names cannot.
         */
        const val navigate = "navigate"
    }

    object Actions {
        const val profileView = "profile-view"
    }

    object Screens {
        const val userAuth = "user-auth"
        const val profile = "profile"
    }

    object ContentTypes {
        fun video() = "video"
    }

    object Origins {
        fun video() = "video"
    }

    object Labels {
        fun locationPicker() = EventLabel("location-picker")
    }

    /**
     * Pairs each client parameter with its AnalyticsParams key, so the key can go into the
     * dimension maps that Analytics.trackEvent and logScreen accept.
     */
    enum class ClientParam(val key: AnalyticsParams) {
        CLIENT_ID(AnalyticsParams.ClientIdParam)
    }
}

/** Event, category and screen names of the Home tab. */
object AnalyticsConstants {
    object Events {
        /**
         * The Home tab's event names, used with the category and screen names below.
         */
        fun screenView() = "screen-view"
        fun promoOpened() = "promo-opened"
    }

    object Categories {
        fun home() = "home"
    }

    object Screens {
        fun home() = "home"
        fun homeLabel() = "Home"
    }
}

/** Where an action came from. */
object AnalyticsSource {
    object SourceValues {
        /**
         * Result values for the source of an action.
         */
        fun success() = "success"
        fun failure() = "failure"
    }
}
