package com.weldaza.fma.feature.book.data

import bookingdomain.BookingRequest
import com.mindbodyonline.domain.AppointmentTypeVisit
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** Appointments on the backend (paths relative to its root): session lengths, the member's appointment visits, booking. */
interface AppointmentService {
    /** How long a session of the type lasts with the staff member. */
    @GET("rest/session-length")
    suspend fun sessionLength(@Query("sessionTypeId") sessionTypeId: String, @Query("staffId") staffId: String): SessionLengthDto

    /** The appointment visit [visitId] of the member, or of their family member [userId]. */
    @GET("connect/me/appointments/{id}")
    suspend fun appointment(@Path("id") visitId: Long, @Query("siteId") siteId: String, @Query("userId") userId: String?): AppointmentTypeVisit

    /** Books the appointment for the member, or for their family member [clientId]. */
    @POST("connect/me/appointments")
    suspend fun book(@Body request: BookingRequest, @Query("clientId") clientId: String?): AppointmentTypeVisit
}

data class SessionLengthDto(val minutes: Int)
