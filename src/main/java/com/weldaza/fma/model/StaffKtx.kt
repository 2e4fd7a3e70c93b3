package com.weldaza.fma.model

/** "First Last", or the name the schedule gives when the parts are unknown. */
fun Staff.fullName(): String =
    listOfNotNull(firstName, lastName).joinToString(" ").trim().ifEmpty { name.orEmpty() }

/** Up to two initials of the staff member's name. */
fun Staff.toInitials(): String =
    fullName().split(' ').filter { it.isNotBlank() }.take(2).joinToString("") { it.first().uppercase() }
