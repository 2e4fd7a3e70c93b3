package model

/** A tab of the Book screen; [title] overrides the default title. */
sealed class TabItem {
    data class Appointments(val title: String? = null) : TabItem()
    data class Classes(val title: String? = null, val programIds: List<Int> = emptyList()) : TabItem()
    /** The classes as a list over the coming weeks (the legacy list). */
    data class ClassList(val title: String? = null, val programIds: List<Int> = emptyList()) : TabItem()
    /** The classes by instructor (the legacy list). */
    data class Instructors(val title: String? = null, val programIds: List<Int> = emptyList()) : TabItem()
    data class Enrollments(val title: String? = null) : TabItem()
    data class EnrollmentList(val title: String? = null) : TabItem()
    data class Custom(val title: String) : TabItem()
}
