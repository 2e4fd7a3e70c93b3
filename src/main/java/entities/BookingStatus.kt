package entities

/** What the class detail's staff footer offers for the class [booking]. */
sealed class BookingStatus {
    /** The class can be booked. */
    data class ClassBooking(val booking: model.ClassBooking) : BookingStatus()

    /** The member is registered for the class (booked, waitlisted or checked in). */
    data class ClassRegistration(val booking: model.ClassBooking) : BookingStatus()

    /** The class can no longer be booked (cancelled, started, full). */
    object Unbookable : BookingStatus()

    companion object {
        fun of(booking: model.ClassBooking): BookingStatus = when {
            booking.visitId != null -> ClassRegistration(booking)
            booking.isBookableOrWaitlistable() -> ClassBooking(booking)
            else -> Unbookable
        }
    }
}
