package com.weldaza.fma.feature.book.presentation

import android.net.Uri
import com.mindbodyonline.pickaspot.domain.ClassConfiguration
import model.ClassBooking

/** What the class detail asks its screen to do next, and what a class's primary action does. */
sealed class BookAction {
    sealed class Booking : BookAction() {
        /** The member has to sign in first. */
        object SignInRequired : Booking()
        /** Show the booked class in the app's tabs. */
        data class Confirm(val classEntity: ClassBooking) : Booking()
        /** No pass pays for the class: buy one. */
        data class Pos(val classEntity: ClassBooking) : Booking()
        /** The class is booked on the studio's FitMetrix page. */
        data class Fitmetrix(val fitmetrixData: FitmetrixData) : Booking()
        /** Confirm cancelling (within the late-cancel window: [LateCancel]) or leaving the waitlist. */
        object Cancel : Booking()
        object LateCancel : Booking()
        object LeaveWaitlist : Booking()
        /** Booked; [showCalendar]: offer adding it to the calendar; [changedSpot]: the spot the member moved to. */
        data class BookingSuccess(val classEntity: ClassBooking, val showCalendar: Boolean = true, val changedSpot: String? = null) : Booking()
        data class Waitlisted(val classEntity: ClassBooking) : Booking()
        object Cancelled : Booking()
        object LeftWaitlist : Booking()
    }

    /** The class's livestream. */
    sealed class Livestream : BookAction() {
        object TooEarly : Livestream()
        data class Open(val uri: Uri) : Livestream()
        object Ended : Livestream()
    }

    /** Picking a spot of the room (Pick-a-Spot classes). */
    sealed class PickASpot : BookAction() {
        data class PickASpotScreenAction(val configuration: ClassConfiguration, val selectedSpot: String, val isChangeSpot: Boolean) : PickASpot()
        /** The spot was taken: pick another, or keep the booking without one. */
        data class PickASpotWarning(val pickASpot: PickASpotScreenAction, val classEntity: ClassBooking, val showCalendar: Boolean) : PickASpot()
        data class SpotChanged(val spotNumber: String) : PickASpot()
        data class FullClass(val spot: String?) : PickASpot()
        data class WaitlistOnly(val spot: String?) : PickASpot()
    }

    /** What booking the class takes. */
    sealed class Book : BookAction() {
        data class Fitmetrix(val data: FitmetrixData) : Book()
        data class InApp(val booking: ClassBooking) : Book()
        /** Book the class, or join its waitlist. */
        data class Join(val booking: ClassBooking) : Book()
        data class Waitlist(val booking: ClassBooking) : Book()
    }

    /** The class's livestream as the primary action shows it. */
    sealed class OnlineClass : BookAction() {
        object Hidden : OnlineClass()
        object Unavailable : OnlineClass()
        data class Open(val uri: Uri) : OnlineClass()
    }

    object None : BookAction()
}

/** The studio's FitMetrix page for booking a class. */
data class FitmetrixData(val url: Uri)

/** The class the detail shows. */
data class ClassDetailState(val classBooking: ClassBooking)
