package com.weldaza.fma.feature.book.presentation

import model.ClassBooking

/** What the class detail asks its screen to do next. */
sealed class BookAction {
    sealed class Booking : BookAction() {
        /** The member has to sign in first. */
        object SignInRequired : Booking()
        /** No pass pays for the class: buy one. */
        data class Pos(val classEntity: ClassBooking) : Booking()
        /** Confirm cancelling (within the late-cancel window: [LateCancel]) or leaving the waitlist. */
        object Cancel : Booking()
        object LateCancel : Booking()
        object LeaveWaitlist : Booking()
        data class BookingSuccess(val classEntity: ClassBooking) : Booking()
        data class Waitlisted(val classEntity: ClassBooking) : Booking()
        object Cancelled : Booking()
        object LeftWaitlist : Booking()
    }
}
