/*
 * Holds the first-run picker's location list and the outcome of saving a choice. `locations` runs
 * SearchLocations once, when first observed, and keeps its single Resource. selectLocation only
 * records an id. saveLocation runs the SelectLocation interactor and reports through initState:
 * Loading at once, then SignInRequired, Completed with the id, or Failure.
 */
package com.weldaza.fma.feature.location.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.weldaza.fma.core.functional.Resource
import com.weldaza.fma.core.functional.SuspendComposeResult
import com.weldaza.fma.feature.location.domain.interactor.SearchLocations
import com.weldaza.fma.feature.location.domain.interactor.SelectLocation
import kotlinx.coroutines.launch
import settings.CachedSettings
import state.ClientState
import state.InitState

/** The older first-run location choice (country, state and studio spinners): the locations, the choice, saving it. */
class LocationPickerViewModel(
    private val searchLocations: SearchLocations,
    private val storeLocation: SelectLocation,
) : ViewModel() {
    private val state = MutableLiveData<InitState>()

    val initState: LiveData<InitState> get() = state

    val locations: LiveData<Resource<List<CachedSettings>>> = liveData { emit(SuspendComposeResult { searchLocations() }) }

    /**
     * Only recorded here: saveLocation takes its own id and never reads this, so the caller must
     * pass the id in.
     */
    var selectedLocationId: Long? = null
        private set

    fun selectLocation(locationId: Long) {
        selectedLocationId = locationId
    }

    /** Makes [locationId] the chosen location (its settings stored, the member's client record moved there). */
    fun saveLocation(locationId: Long) {
        // Set before the coroutine starts, so observers see Loading at once; setting a LiveData
        // value this way must happen on the main thread.
        state.value = InitState.Loading
        viewModelScope.launch {
            state.value = try {
                // Any answer other than ReauthRequested counts as done, so a store that returns
                // normally for location 42 gives Completed(42). The launch belongs to
                // viewModelScope, so clearing the view model cancels it before any outcome is
                // published.
                if (storeLocation(locationId) is ClientState.ReauthRequested) InitState.SignInRequired else InitState.Completed(locationId)
            } catch (e: Exception) {
                InitState.Failure(e)
            }
        }
    }
}
