package extension

import entity.Staff

/** The first letters of the staff member's first and last name. */
val Staff.initials: String
    get() = listOf(firstName, lastName).mapNotNull { it.trim().firstOrNull()?.uppercaseChar() }.joinToString("")
