package com.weldaza.fma.feature.location.domain.interactor

import com.weldaza.fma.feature.location.data.FavoriteLocations
import com.weldaza.fma.feature.location.data.LocationService
import settings.CachedSettings

/** Finds the studio's locations by a text (name, city, region, postal code), nearest first when a position is given. */
class SearchLocations(private val service: LocationService, private val favorites: FavoriteLocations) {
    suspend operator fun invoke(text: String? = null, latitude: Double? = null, longitude: Double? = null): List<CachedSettings> {
        val favoriteIds = favorites.ids()
        return service.search(text?.trim()?.takeIf { it.isNotEmpty() }, latitude, longitude).map {
            CachedSettings(it.id, it.siteId, it.name, it.address, it.city, it.state, it.country.orEmpty(), it.latitude,
                it.longitude, it.distanceKm, it.id in favoriteIds)
        }
    }
}
