package model

/** A tab of the Book screen; [title] overrides the default title. */
sealed class TabItem {
    data class Appointments(val title: String? = null) : TabItem()
    data class Classes(val title: String? = null, val programIds: List<Int> = emptyList()) : TabItem()
    data class Enrollments(val title: String? = null) : TabItem()
    data class EnrollmentList(val title: String? = null) : TabItem()
    data class Custom(val title: String) : TabItem()
}
