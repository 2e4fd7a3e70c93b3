/*
 * loadLocations searches all locations and picks the chosen one by the id held in GymStore. It
 * lists the favourite others, or all others when none is a favourite, and publishes the result to
 * locationState and whether more locations exist to showOtherLocations. setStarred saves a
 * favourite flag and patches the published list in place. selectLocation logs an analytics action
 * and then switches location.
 */
package com.weldaza.fma.views.fragments.dialogs.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import analytics.Analytics
import app.gym.GymStore
import com.weldaza.fma.core.functional.Resource
import com.weldaza.fma.core.functional.SuspendComposeResult
import com.weldaza.fma.feature.location.data.FavoriteLocations
import com.weldaza.fma.feature.location.domain.interactor.SearchLocations
import com.weldaza.fma.feature.location.domain.interactor.SelectLocation
import kotlinx.coroutines.launch
import settings.CachedSettings
import state.ClientState

/**
 * The quick location switch dialog: the chosen location, the member's favourite locations to switch to (all the
 * others while none is a favourite), and whether more locations are to be had in the full picker.
 */
class QuickPickerViewModel(
    private val searchLocations: SearchLocations,
    private val selectLocation: SelectLocation,
    private val favorites: FavoriteLocations,
    private val gymStore: GymStore,
) : ViewModel() {
    data class Locations(val selectedLocation: CachedSettings, val locations: List<CachedSettings>)

    private val state = MutableLiveData<Resource<Locations>>()
    private val otherLocations = MutableLiveData(false)

    fun locationState(): LiveData<Resource<Locations>> = state

    fun showOtherLocations(): LiveData<Boolean> = otherLocations

    fun loadLocations() {
        viewModelScope.launch {
            val result = SuspendComposeResult {
                val all = searchLocations()
                val selectedId = gymStore.locationIdString.toLongOrNull()
                // A location id that is not a number, or that matches no result, throws here
                // inside the SuspendComposeResult block.
                val selected = all.firstOrNull { it.locationId == selectedId } ?: error("No location is chosen")
                val others = all - selected
                Locations(selected, others.filter { it.isFavorite }.ifEmpty { others }).also {
                    // Compares the listed locations plus the chosen one against all of them. With
                    // 6 locations and 2 favourites, 3 < 6 gives true. With no favourites, all 5
                    // others are listed and 6 < 6 gives false.
                    otherLocations.value = it.locations.size + 1 < all.size
                }
            }
            state.value = result
        }
    }

    fun setStarred(item: CachedSettings, starred: Boolean) {
        favorites.set(item.locationId, starred)
        val current = (state.value as? Resource.Success)?.data ?: return
        // Only the flags change, so a location unstarred here stays in the list until
        // loadLocations runs again.
        fun CachedSettings.marked() = if (locationId == item.locationId) copy(isFavorite = starred) else this
        state.value = Resource.Success(Locations(current.selectedLocation.marked(), current.locations.map { it.marked() }))
    }

    /** Switches to [item]'s location; [region] is the screen the switch started from. */
    fun selectLocation(item: CachedSettings, region: String?): LiveData<Resource<ClientState>> = liveData {
        Analytics.trackAction("Location Switched", region.orEmpty())
        emit(SuspendComposeResult { selectLocation(item.locationId) })
    }
}
