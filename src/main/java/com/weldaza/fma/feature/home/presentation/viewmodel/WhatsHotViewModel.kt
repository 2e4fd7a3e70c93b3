/*
 * Builds one thumbnail per promotion group, with the group's promotion URL as its image and its
 * label, rendered through the application context, as its title. Each thumbnail gets a closure
 * that posts its own group to the promo-group event, so the screen learns which group was tapped.
 * Each call replaces the whole list.
 */
package com.weldaza.fma.feature.home.presentation.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.home.mapping.toLabelText
import com.weldaza.fma.core.domain.WapPromoGroupEntity
import com.weldaza.fma.core.functional.SingleLiveEvent
import com.weldaza.fma.feature.location.domain.interactor.GetWapGlobalSettings
import entity.PromoGroupWithPromo

/** "What's hot": a thumbnail per promotion group (its first promotion, its label); a tap opens the group. */
class WhatsHotViewModel(
    application: Application,
    @Suppress("UNUSED_PARAMETER") getWapGlobalSettings: GetWapGlobalSettings,
) : AndroidViewModel(application) {
    private val _thumbnails = MutableLiveData<List<WhatsHotThumbnailViewModel>>(emptyList())
    private val _promoGroupEvent = SingleLiveEvent<WapPromoGroupEntity>()

    val thumbnails: LiveData<List<WhatsHotThumbnailViewModel>> get() = _thumbnails
    val promoGroupEvent: LiveData<WapPromoGroupEntity> get() = _promoGroupEvent

    fun setPromoGroups(groups: List<PromoGroupWithPromo>) {
        _thumbnails.value = groups.map { group ->
            WhatsHotThumbnailViewModel(group.promo.url, group.group.label.toLabelText(getApplication())) {
                // The closure captures this group, so each thumbnail reports its own group, not
                // the last one mapped.
                _promoGroupEvent.value = group.group
            }
        }
    }
}

/** One "What's hot" thumbnail. */
class WhatsHotThumbnailViewModel(thumbnailUrl: String, title: String, private val onClick: () -> Unit) {
    /**
     * Fixed values wrapped for data binding; they never change after construction.
     */
    val thumbnailUrl: LiveData<String> = MutableLiveData(thumbnailUrl)
    val title: LiveData<String> = MutableLiveData(title)

    fun onThumbnailClicked() = onClick()
}
