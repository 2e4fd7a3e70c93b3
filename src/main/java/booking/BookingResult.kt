package booking

/** How enrolling into an enrollment ended: booked, a pass to buy first, or refused with the backend's message. */
sealed class BookingResult {
    object Booked : BookingResult()
    object PaymentRequired : BookingResult()
    data class Error(val message: String?) : BookingResult()
}
