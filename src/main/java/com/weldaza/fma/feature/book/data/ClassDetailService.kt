package com.weldaza.fma.feature.book.data

import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** One class and booking it, on the backend (paths relative to its root). */
interface ClassDetailService {
    /** The class with where the member (or their dependent [clientId]) stands. */
    @GET("rest/classes/{id}")
    suspend fun classDetail(@Path("id") classId: Long, @Query("clientId") clientId: String?): ClassDetailDto

    /** Books the member into the class, or onto its waitlist when it is full; answers the class as it is now. */
    @POST("connect/me/classes/{id}/book")
    suspend fun book(@Path("id") classId: Long, @Query("clientId") clientId: String?): ClassDetailDto
}

/** A class as its detail answers it: the schedule's fields and the member's visit, waitlist place and pass. */
data class ClassDetailDto(
    val id: Long,
    val siteId: Long,
    val locationId: Int,
    val locationName: String?,
    val timezoneId: String?,
    val name: String,
    val description: String?,
    val start: String,
    val end: String?,
    val room: String?,
    val livestream: Boolean,
    val staff: StaffDto?,
    val capacity: Int,
    val booked: Int,
    val memberBooked: Boolean,
    val waitlistPosition: Int,
    val visitId: Long?,
    val checkedIn: Boolean,
    val hasPass: Boolean,
    val cancelled: Boolean = false,
    val livestreamUrl: String? = null,
    val classDescriptionId: Int? = null,
)
