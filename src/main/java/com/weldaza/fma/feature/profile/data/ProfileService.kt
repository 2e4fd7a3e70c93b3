package com.weldaza.fma.feature.profile.data

import com.weldaza.fma.feature.profile.domain.ClientProfile
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Query

/** The member's own records on the backend (paths relative to its root); [clientId] names a dependent acted for. */
interface ProfileService {
    @GET("connect/me/passes")
    suspend fun passes(@Query("clientId") clientId: String?): List<PassResponse>

    @GET("connect/me/profile")
    suspend fun profile(@Query("clientId") clientId: String?): ClientProfile

    @PUT("connect/me/profile")
    suspend fun updateProfile(@Query("clientId") clientId: String?, @Body profile: ClientProfile): ClientProfile
}

/** A pass as the backend sends it; [expireDate] is an ISO date, [total] 0 for an unlimited pass. */
data class PassResponse(
    val name: String,
    val expireDate: String,
    val unlimited: Boolean,
    val remaining: Int,
    val total: Int,
    val active: Boolean,
)
