/*
 * Backs the quick location switch. load fills `locations` from SearchLocations with favourites
 * first, toggleFavorite flips one favourite in FavoriteLocations and in the shown list, and select
 * runs SelectLocation. `loading` is true while load or select runs. `result` carries the switch as
 * Loading, then Success, SignInRequired or Error; a failed load also lands there as Error.
 * selectionState maps these outcomes onto the other LocationState type.
 */
package com.weldaza.fma.feature.location.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.gym.GymStore
import com.weldaza.fma.feature.location.data.FavoriteLocations
import com.weldaza.fma.feature.location.domain.interactor.SearchLocations
import com.weldaza.fma.feature.location.domain.interactor.SelectLocation
import kotlinx.coroutines.launch
import locationpicker.LocationState
import model.LocationItem
import state.ClientState

/** The quick location switch (a bottom sheet over Home, More, Buy and Video): the locations, favourites, the switch. */
class LocationQuickPickerViewModel(
    private val searchLocations: SearchLocations,
    private val selectLocation: SelectLocation,
    private val favorites: FavoriteLocations,
    private val gymStore: GymStore,
) : ViewModel() {
    /**
     * Starts as an empty list, so observers never get null before the first load ends.
     */
    private val _locations = MutableLiveData<List<LocationItem>>(emptyList())
    private val _loading = MutableLiveData(false)
    private val _result = MutableLiveData<LocationState>()

    val locations: LiveData<List<LocationItem>> get() = _locations
    val loading: LiveData<Boolean> get() = _loading

    /** How the last switch ended ([LocationState.Loading] while it runs). */
    val result: LiveData<LocationState> get() = _result

    /**
     * Read from GymStore on every access; toLong throws NumberFormatException when the stored
     * string is not a number.
     */
    val currentLocationId: Long get() = gymStore.locationIdString.toLong()

    fun state(): LiveData<LocationState> = result

    /** The last switch's outcome, as the screens that only refresh after it read it. */
    fun selectionState(): LiveData<state.LocationState> = MediatorLiveData<state.LocationState>().apply {
        // Each call builds a new mediator, and it receives _result's stored value as soon as it
        // becomes active. Loading maps to nothing, so the mediator keeps its previous value while
        // a switch runs.
        addSource(_result) { result ->
            when (result) {
                LocationState.Success -> value = state.LocationState.Selected
                LocationState.SignInRequired -> value = state.LocationState.ReauthRequested
                is LocationState.Error -> value = state.LocationState.Error(result.error)
                else -> Unit
            }
        }
    }

    /** Loads the studio's locations, the favourites first. */
    fun load() {
        _loading.value = true
        viewModelScope.launch {
            try {
                // A true value sorts above false, and the sort keeps search order within each
                // group: [A, B*, C, D*] becomes [B*, D*, A, C].
                _locations.value = searchLocations().sortedByDescending { it.isFavorite }
                    .map { LocationItem(it.locationId, it.name, it.subtitle, it.isFavorite) }
            } catch (e: Exception) {
                // On failure the previous list stays shown.
                _result.value = LocationState.Error(e)
            }
            // Runs after both the success and failure paths, so the spinner always stops.
            _loading.value = false
        }
    }

    fun toggleFavorite(item: LocationItem) {
        // The favourite is stored first. The shown list then changes in place without a reload, so
        // the item keeps its position until the next load.
        favorites.set(item.id, !item.isFavorite)
        _locations.value = _locations.value.orEmpty().map { if (it.id == item.id) it.copy(isFavorite = !item.isFavorite) else it }
    }

    /** Switches to [item]'s location. */
    fun select(item: LocationItem) {
        _result.value = LocationState.Loading
        // Shares the flag with load: if both are running, whichever finishes first clears it.
        _loading.value = true
        viewModelScope.launch {
            _result.value = try {
                if (selectLocation(item.id) is ClientState.ReauthRequested) LocationState.SignInRequired else LocationState.Success
            } catch (e: Exception) {
                LocationState.Error(e)
            }
            _loading.value = false
        }
    }
}
