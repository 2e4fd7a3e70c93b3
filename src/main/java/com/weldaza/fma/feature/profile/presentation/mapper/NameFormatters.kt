package com.weldaza.fma.feature.profile.presentation.mapper

import reviews.ReviewPerson

/** A reviewer's name as shown: first name and last initial. */
object UserNameFormatter {
    @JvmStatic
    fun format(person: ReviewPerson?): String =
        listOfNotNull(person?.firstName?.takeIf { it.isNotBlank() }, person?.lastName?.firstOrNull()?.let { "$it." })
            .joinToString(" ")
}

/** A staff member's full name, or "" when there is none. */
object StaffNameFormatter {
    @JvmStatic
    fun format(person: ReviewPerson?): String =
        listOfNotNull(person?.firstName, person?.lastName).filter { it.isNotBlank() }.joinToString(" ")
}
