package com.weldaza.fma.feature.home.data

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** The Home tab's data and the member's visit actions on the backend (paths relative to its root). */
interface HomeService {
    /** The modules of [locationId]'s Home tab for the member (or their dependent [clientId]). */
    @GET("connect/me/home")
    suspend fun modules(@Query("locationId") locationId: String, @Query("clientId") clientId: String?): List<HomeModuleResponse>

    @GET("rest/locations/{id}/promo-groups")
    suspend fun promoGroups(@Path("id") locationId: String): List<PromoGroupResponse>

    @GET("rest/promo-groups/{id}/promos")
    suspend fun promos(@Path("id") groupId: String): List<PromoResponse>

    @GET("connect/me/visits/{id}")
    suspend fun visit(@Path("id") visitId: Long, @Query("clientId") clientId: String?): VisitResponse

    @POST("connect/me/visits/{id}/check-in")
    suspend fun checkIn(
        @Path("id") visitId: Long,
        @Query("clientId") clientId: String?,
        @Query("latitude") latitude: Double?,
        @Query("longitude") longitude: Double?,
    ): VisitResponse

    @POST("connect/me/visits/{id}/cancel")
    suspend fun cancel(@Path("id") visitId: Long, @Query("clientId") clientId: String?, @Body request: CancelRequest): VisitResponse

    @POST("connect/me/visits/{id}/leave-waitlist")
    suspend fun leaveWaitlist(@Path("id") visitId: Long, @Query("clientId") clientId: String?): VisitResponse

    /** A one-time nonce for opening the livestream at [url]. */
    @POST("connect/me/livestream/nonce")
    suspend fun nonce(@Query("url") url: String): NonceResponse

    /** Answers successfully when FitMetrix has metrics for the visit. */
    @GET("fitmetrix/metrics/sites/{siteId}/visits/{visitId}")
    suspend fun metrics(@Path("siteId") siteId: Long, @Path("visitId") visitId: Long): Response<ResponseBody>

    @POST("connect/me/visits/{id}/review")
    suspend fun review(@Path("id") visitId: Long, @Query("clientId") clientId: String?, @Body request: ReviewRequest): ReviewResponse
}

/** A module as the backend sends it; [type] says which of the other fields it has. */
data class HomeModuleResponse(
    val type: String,
    val id: String,
    val message: String?,
    val visit: VisitResponse?,
    val visits: List<VisitResponse>?,
    val videos: List<VideoResponse>?,
)

data class VisitResponse(
    val id: Long,
    val type: String,
    val classId: Long?,
    val appointmentTypeId: Long?,
    val programId: Long,
    val name: String,
    val siteId: Long,
    val locationId: Int,
    val locationName: String,
    val timeZoneId: String,
    val startDateTime: String,
    val endDateTime: String,
    val durationMinutes: Long,
    val status: String,
    val waitlistPosition: Int?,
    val lateCancel: Boolean,
    val livestream: Boolean,
    val livestreamUrl: String?,
    /** NOT_STARTED (it opens 10 minutes before the class), OPEN or ENDED. */
    val livestreamState: String,
    val room: String?,
    val staff: StaffResponse,
    val review: ReviewResponse?,
)

data class StaffResponse(val id: Long, val name: String, val imageUrl: String?)

data class ReviewResponse(val id: Long, val rating: Int, val comment: String)

data class VideoResponse(
    val id: String, val title: String, val thumbnailUrl: String, val difficulty: String, val durationSeconds: Int,
    val instructor: String, val category: String,
)

data class PromoGroupResponse(val id: String, val title: String, val label: String?)

data class PromoResponse(val id: String, val title: String, val body: String, val imageUrl: String, val url: String)

data class NonceResponse(val nonce: String)

data class CancelRequest(val lateCancel: Boolean)

data class ReviewRequest(val rating: Int, val comment: String)
