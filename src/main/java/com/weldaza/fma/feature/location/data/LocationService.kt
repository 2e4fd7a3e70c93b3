package com.weldaza.fma.feature.location.data

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import sitesettings.SiteSettingsResult

/** The studio's locations on the backend (paths relative to its root). */
interface LocationService {
    @GET("rest/locations/search")
    suspend fun search(
        @Query("text") text: String?,
        @Query("latitude") latitude: Double?,
        @Query("longitude") longitude: Double?,
    ): List<LocationResult>

    @GET("rest/locations/{id}/settings")
    suspend fun settings(@Path("id") locationId: Long): SiteSettingsResult

    @GET("rest/sites/{siteId}/settings")
    suspend fun siteSettings(@Path("siteId") siteId: String): SiteSettings

    /** Moves the signed-in member to the location: their client record there is the one they book with. */
    @POST("connect/me/location")
    suspend fun selectLocation(@Body request: SelectLocationRequest): ClientLocation
}

data class LocationResult(
    val id: Long, val siteId: Long, val name: String, val address: String, val city: String, val state: String,
    val country: String?, val latitude: Double, val longitude: Double, val distanceKm: Double?,
)

data class SiteSettings(val siteId: Int, val name: String, val currency: String, val appointmentsByRequestOnly: Boolean)

data class SelectLocationRequest(val locationId: Long)

data class ClientLocation(val clientId: String, val siteId: Int, val locationId: Long)
