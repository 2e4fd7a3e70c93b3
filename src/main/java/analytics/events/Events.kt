package analytics.events

/** Screens of the booking flow, as analytics names them. */
object ScreenEvent {
    const val classDetails = "class-details"
    fun region() = "appointment-details"
}

/** Actions of the booking flow, as analytics names them. */
object ActionEvent {
    const val shareClass = "share-class"
    const val bookingConfirmation = "booking-confirmation"
    fun bookingSuccess() = "booking-success"
}
