/*
 * Returns the gym settings from whatever GetSelectedGymInfo yields, and keeps no result of its
 * own.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import com.weldaza.fma.core.data.remote.model.GymSettings
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedGymInfo

/** The chosen location's settings. */
class GetGymSettings(private val getSelectedGymInfo: GetSelectedGymInfo) {
    suspend operator fun invoke(): GymSettings = getSelectedGymInfo().gymSettings

    /**
     * Gives the same result as invoke.
     */
    suspend fun execute(): GymSettings = invoke()
}
