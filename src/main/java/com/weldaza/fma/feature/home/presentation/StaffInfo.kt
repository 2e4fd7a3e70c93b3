package com.weldaza.fma.feature.home.presentation

import home.BookingLink

/** What kind of visit a Home module shows. */
enum class VisitType { APPOINTMENT, ENROLLMENT, CLASS }

/** The staff member of a visit, as the next-visit card links to them. */
data class StaffLink(val id: Long, val name: String, val imageUrl: String?, val isClassStaff: Boolean)

/** A next visit as its card shows it. */
data class StaffInfo(
    val moduleId: String,
    val visitType: VisitType,
    val title: String,
    val linkStyle: BookingLink,
    val imageTeaserUrl: String?,
    val dateText: String,
    val timeText: String,
    val staffName: String,
    val programId: Long,
    val analyticsId: String,
    val loginNavigation: StaffLink,
    val textFont: String,
    val spot: SpotLabel,
) {
    /** The staff member's photo. */
    val imageUrl: String? get() = loginNavigation.imageUrl

    val name: String get() = staffName
}
