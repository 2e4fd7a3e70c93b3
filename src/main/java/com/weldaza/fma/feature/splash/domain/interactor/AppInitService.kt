/*
 * Declares the start-up endpoints as Retrofit suspend calls, together with the response shapes
 * they map to.
 */
package com.weldaza.fma.feature.splash.domain.interactor

import com.weldaza.fma.core.data.remote.model.Gym
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import sitesettings.SiteSettingsResult

/** What the app asks the backend when it starts. */
interface AppInitService {
    /**
     * InitializeApplicationData compares the status string against OBSOLETE and DEPRECATED.
     */
    @GET("rest/app/version-status")
    suspend fun versionStatus(@Query("version") version: String): VersionStatus

    @GET("rest/site")
    suspend fun site(): SiteInfo

    @GET("rest/locations/{id}/settings")
    suspend fun locationSettings(@Path("id") locationId: String): SiteSettingsResult

    /**
     * A 401 from this call makes start-up ask the member to sign in again.
     */
    @GET("connect/me/status")
    suspend fun userStatus(): UserStatus
}

data class VersionStatus(val status: String)

data class SiteLocation(
    val id: Int, val siteLocationId: Int, val name: String, val studio: String,
    val latitude: Double, val longitude: Double,
) {
    /**
     * Gym takes its ids as strings, so both numeric ids are converted.
     */
    fun toGym() = Gym(id.toString(), name, studio, siteLocationId.toString())
}

data class SiteInfo(val siteId: Int, val ownerId: Int, val name: String, val active: Boolean, val locations: List<SiteLocation>)

data class UserStatus(val userId: String, val disabled: Boolean)
