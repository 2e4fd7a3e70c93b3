package bookingdomain

/** Books the session type with the staff member at the location from start to end (request date-times), with the member's notes. */
data class BookingRequest(
    val sessionTypeId: String,
    val staffId: String,
    val locationId: String,
    val startDateTime: String,
    val endDateTime: String,
    val notes: String,
)
