/* Stand-in for the maker's unpublished domain model: a member's appointment visit as the Connect API returns it. */
@file:Suppress("PropertyName")
package com.mindbodyonline.domain

class AppointmentTypeVisit(
    val AppointmentTypeID: Int,
    val Notes: String?,
    val VisitId: Long = 0,
    val StaffId: Long = 0,
    val LocationId: Int = 0,
    val StartDateTime: String? = null,
    val EndDateTime: String? = null,
    val Status: String? = null,
    val Name: String? = null,
    val LocationName: String? = null,
    val TimeZoneId: String? = null,
    /** Whether cancelling now is a late cancel (within the studio's late-cancel window). */
    val LateCancel: Boolean = false,
    /** False while the studio has yet to confirm a requested appointment. */
    val Confirmed: Boolean = true,
)
