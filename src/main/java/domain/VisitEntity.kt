package domain

import java.io.Serializable
import java.time.ZonedDateTime

/** A visit of a member (to a class, enrollment or appointment) as the review and schedule screens use it. */
data class VisitEntity(
    val id: Long,
    val title: String,
    val siteId: Long,
    val locationId: Int,
    val clientId: String?,
    val startTime: ZonedDateTime,
    val endTime: ZonedDateTime,
    val staffName: String?,
) : Serializable
