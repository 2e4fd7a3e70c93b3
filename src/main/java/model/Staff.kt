package model

/** A staff member the schedule can be filtered by. */
data class Staff(val id: Long, val firstName: String, val lastName: String) {
    val name: String get() = listOf(firstName, lastName).filter { it.isNotBlank() }.joinToString(" ")
}
