package entity

/** A staff member with their profile. */
data class Staff(val id: Long, val firstName: String, val lastName: String, val imageUrl: String?, val bio: String?)
