package com.weldaza.fma.feature.profile.data

import com.weldaza.fma.feature.profile.domain.ProfileProgress
import retrofit2.http.GET

/** The FitMetrix progress-tracking service. */
interface ProgressTrackingApi {
    /** The signed-in member's progress at each club they train at. */
    @GET("me")
    suspend fun progress(): List<ProfileProgress>
}
