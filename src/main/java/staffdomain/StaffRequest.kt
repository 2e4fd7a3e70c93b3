package staffdomain

/** Asks for the staff member's profile at the site. */
data class StaffRequest(val staffId: Long, val siteId: String)
