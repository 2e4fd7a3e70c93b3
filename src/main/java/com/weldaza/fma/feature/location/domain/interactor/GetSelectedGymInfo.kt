/*
 * Returns the chosen location with its site id and settings. When the stored gym info already has
 * settings it is reused; otherwise the location's settings are fetched, stored, and read back from
 * the store.
 */
package com.weldaza.fma.feature.location.domain.interactor

import app.gym.GymStore
import com.weldaza.fma.Application
import com.weldaza.fma.core.data.remote.model.Gym
import com.weldaza.fma.core.data.remote.model.GymSettings
import com.weldaza.fma.feature.location.data.LocationService

/** The chosen location with its studio and settings (loaded and stored when not stored yet). */
class GetSelectedGymInfo(
    private val application: Application,
    private val service: LocationService,
    private val gymStore: GymStore,
) {
    data class SelectedGymInfo(val gym: Gym, val studioId: Int, val gymSettings: GymSettings)

    suspend operator fun invoke(): SelectedGymInfo {
        val gym = application.currentGym ?: throw IllegalStateException("No location is chosen")
        val info = gymStore.gymInfo?.takeIf { it.settings != null }
            ?: service.settings(gym.id.toLong()).also(gymStore::setGymFrom).let { gymStore.gymInfo }
        /**
         * Settings can still be missing after the fetch, and then default GymSettings are
         * returned.
         */
        return SelectedGymInfo(gym, info.siteId, info.settings ?: GymSettings())
    }
}
