package mapping

import entity.ClassRegistration

/** How analytics and UI tests name a class's staff avatar: its initials, and the staff member it shows. */
object AnalyticsIdProvider {
    fun analyticsId(registration: ClassRegistration): String =
        listOf(registration.person.firstName, registration.person.lastName).mapNotNull { it.firstOrNull()?.uppercaseChar() }.joinToString("")

    fun dataTestId(registration: ClassRegistration): String =
        "staff_${registration.person.id}"

    private val ClassRegistration.person
        get() = when (this) {
            is ClassRegistration.Instructor -> person
            is ClassRegistration.Substitute -> person
        }
}
