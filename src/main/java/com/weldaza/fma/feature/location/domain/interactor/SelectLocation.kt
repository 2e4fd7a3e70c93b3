package com.weldaza.fma.feature.location.domain.interactor

import app.gym.GymStore
import com.weldaza.fma.core.domain.SubscriberClientId
import com.weldaza.fma.feature.location.data.LocationService
import com.weldaza.fma.feature.location.data.SelectLocationRequest
import com.weldaza.fma.feature.profile.domain.interactor.GetUserLoginStatus
import com.weldaza.fma.model.LocationMBOSettings
import retrofit2.HttpException
import state.ClientState

/**
 * Makes [invoke]'s location the chosen one: loads and stores its settings and, for a signed-in member, moves their
 * client record there. Throws [UnknownLocationException] for a location the studio does not have.
 */
class SelectLocation(
    private val service: LocationService,
    private val gymStore: GymStore,
    private val loginStatus: GetUserLoginStatus,
) {
    suspend operator fun invoke(locationId: Long): ClientState {
        val signedIn = loginStatus.isLoggedIn()
        val settings = try {
            service.settings(locationId)
        } catch (e: HttpException) {
            throw if (e.code() == 404) UnknownLocationException(locationId) else e
        }
        gymStore.setGymId(locationId.toString())
        gymStore.setGymFrom(settings)
        gymStore.setLocationSettings(LocationMBOSettings(settings.locale))
        gymStore.setMasterLocationId(locationId.toInt())
        if (!signedIn) return ClientState.None
        // the backend refused the member's token (and they were signed out) while the settings loaded
        if (!loginStatus.isLoggedIn()) return ClientState.ReauthRequested(isRequired = true)
        return try {
            gymStore.clientId = SubscriberClientId(service.selectLocation(SelectLocationRequest(locationId)).clientId)
            ClientState.Updated(reauthRequested = false)
        } catch (e: HttpException) {
            if (e.code() == 401) ClientState.ReauthRequested(isRequired = true) else throw e
        }
    }
}

class UnknownLocationException(locationId: Long) : IllegalArgumentException("The studio has no location $locationId")
