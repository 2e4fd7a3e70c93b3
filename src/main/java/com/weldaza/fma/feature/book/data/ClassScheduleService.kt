package com.weldaza.fma.feature.book.data

import retrofit2.http.GET
import retrofit2.http.Query

/** The studio's class schedule on the REST API. */
interface ClassScheduleService {
    /** Classes from [start] to [end] (ISO dates, inclusive) at [locationId], of [programIds] (comma-separated; all when null). */
    @GET("classes")
    suspend fun classes(
        @Query("start") start: String,
        @Query("end") end: String,
        @Query("locationId") locationId: Long?,
        @Query("programIds") programIds: String?,
    ): List<ClassInstanceDto>
}

/** A class as the schedule answers it; the member's own booking state included. */
data class ClassInstanceDto(
    val id: Long,
    val siteId: Long,
    val locationId: Long,
    val locationName: String?,
    val name: String,
    val programId: Int,
    val start: String,
    val end: String?,
    val livestream: Boolean,
    val staff: StaffDto?,
    val capacity: Int,
    val booked: Int,
    val waitlisted: Int,
    val memberBooked: Boolean,
    val waitlistPosition: Int,
    val checkedIn: Boolean = false,
    val cancelled: Boolean = false,
    val substitute: Boolean = false,
    val livestreamUrl: String? = null,
)

data class StaffDto(val id: Long, val firstName: String, val lastName: String, val imageUrl: String?, val bio: String?)
