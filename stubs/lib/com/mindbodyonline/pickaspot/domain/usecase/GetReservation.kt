/* Stand-in for the maker's unpublished Pick-a-Spot SDK: looking up a client's spot reservations. */
package com.mindbodyonline.pickaspot.domain.usecase

import com.google.gson.Gson
import com.mindbodyonline.pickaspot.domain.ClassLocation
import com.mindbodyonline.pickaspot.domain.LocationKey
import com.mindbodyonline.pickaspot.domain.SpotReservation
import kf.PickASpotSetup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/** The reservations [clientId] holds in the given classes, by the caller's keys (classes without one are left out). */
class GetReservation(private val gson: Gson = Gson()) {
    suspend operator fun invoke(clientId: String, classes: Map<LocationKey, ClassLocation>): Map<LocationKey, SpotReservation> =
        withContext(Dispatchers.IO) {
            val client = checkNotNull(PickASpotSetup.httpClient) { "Pick-a-Spot is not set up" }
            val url = checkNotNull(PickASpotSetup.environment) { "Pick-a-Spot is not set up" }.baseUrl.resolve("reservations/lookup")!!
            val body = gson.toJson(mapOf("clientId" to clientId, "classes" to classes.map { (key, location) ->
                mapOf("key" to key.value, "businessId" to location.businessId.value, "startDateTime" to location.classDateTime.value)
            }))
            client.newCall(Request.Builder().url(url).post(body.toRequestBody("application/json".toMediaType())).build()).execute().use { response ->
                check(response.isSuccessful) { "Reservation lookup failed: HTTP ${response.code}" }
                gson.fromJson(response.body!!.string(), Array<Found>::class.java)
                    .associate { LocationKey(it.key) to SpotReservation(it.reservationId, it.spotNumber, it.groupName, it.iconUrl, it.status) }
            }
        }

    private class Found(
        val key: String, val reservationId: String, val spotNumber: String, val groupName: String?, val iconUrl: String?,
        val status: SpotReservation.Status,
    )
}
