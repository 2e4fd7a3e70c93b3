package com.weldaza.fma.feature.navigation.domain.interactor

import com.weldaza.fma.feature.location.domain.interactor.SearchLocations

/** Whether the studio has one location or several (then the screens offer to switch). */
class GetLocationMode(private val searchLocations: SearchLocations) {
    enum class LocationMode { SINGLE, MULTIPLE }

    suspend operator fun invoke(): LocationMode = if (searchLocations().size > 1) LocationMode.MULTIPLE else LocationMode.SINGLE
}
