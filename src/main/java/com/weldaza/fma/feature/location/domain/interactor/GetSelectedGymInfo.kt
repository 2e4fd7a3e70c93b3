package com.weldaza.fma.feature.location.domain.interactor

import com.weldaza.fma.Application
import com.weldaza.fma.core.data.remote.model.Gym

/** The chosen location and the id of its studio (site). */
class GetSelectedGymInfo(private val application: Application) {
    class SelectedGymInfo(val gym: Gym, val studioId: Int)

    suspend operator fun invoke(): SelectedGymInfo {
        val gym = application.currentGym ?: throw IllegalStateException("No location chosen")
        return SelectedGymInfo(gym, application.credentialsManager.siteId)
    }
}
