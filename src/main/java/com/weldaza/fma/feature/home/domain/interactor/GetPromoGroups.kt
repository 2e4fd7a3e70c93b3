/*
 * Loads the chosen location's promotion groups and maps each one to the entity that the "What's
 * hot" module shows.
 */
package com.weldaza.fma.feature.home.domain.interactor

import app.gym.GymStore
import com.weldaza.fma.core.data.remote.model.WhatsHotLabel
import com.weldaza.fma.core.domain.WapPromoGroupEntity
import com.weldaza.fma.feature.home.data.HomeService

/** The "What's hot" groups of the chosen location. */
class GetPromoGroups(private val service: HomeService, private val gymStore: GymStore) {
    suspend operator fun invoke(): List<WapPromoGroupEntity> {
        // With no location chosen, it returns an empty list without calling the service.
        val locationId = gymStore.locationIdString ?: return emptyList()
        return service.promoGroups(locationId).map { WapPromoGroupEntity(it.id, it.title, WhatsHotLabel.of(it.label, it.title)) }
    }
}
