package com.weldaza.fma.feature.location.domain.interactor

import app.gym.GymStore
import com.weldaza.fma.feature.location.data.LocationService
import com.weldaza.fma.feature.location.data.SiteSettings
import sitedomain.SiteSettingsRequest

/** The settings of a studio site: the one [SiteSettingsRequest] names, or the chosen location's. */
class GetSiteSettings(private val service: LocationService, private val gymStore: GymStore) {
    suspend fun execute(request: SiteSettingsRequest? = null): SiteSettings =
        service.siteSettings(request?.siteId ?: gymStore.siteId.toString())
}
