package sessiondomain

/** Asks how long a session of the type lasts with the staff member. */
data class SessionLengthRequest(val sessionTypeId: String, val staffId: String)
