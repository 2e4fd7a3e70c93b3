/*
 * Keeps the picker's permission, map position, list and choosing state in LiveData. Every search
 * runs with the last search text and an optional position. It marks as selected the focused
 * location if it is still among the results, or else the first result. Saving a selection calls
 * SelectLocation and maps its outcome to a LocationState. Favourites are written to storage and
 * patched into the list without a new search.
 */
package com.weldaza.fma.feature.location.presentation.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.android.gms.maps.model.LatLng
import com.weldaza.fma.feature.location.data.FavoriteLocations
import com.weldaza.fma.feature.location.domain.interactor.SearchLocations
import com.weldaza.fma.feature.location.domain.interactor.SelectLocation
import com.weldaza.fma.feature.location.domain.interactor.UnknownLocationException
import com.weldaza.fma.util.AnalyticsTracker
import com.weldaza.fma.util.LocationPermissions
import com.weldaza.fma.util.LocaleUtils
import kotlinx.coroutines.launch
import locationpicker.LocationState
import locationpicker.RegionSearchQuery
import locations.LocationListItem
import settings.CachedSettings
import state.ClientState
import java.util.Locale

/** The location picker (map and list): finds locations by text or near the member, and chooses one. */
class LocationPickerV2ViewModel(
    application: Application,
    private val searchLocations: SearchLocations,
    private val selectLocation: SelectLocation,
    private val favorites: FavoriteLocations,
) : AndroidViewModel(application) {
    private val permissionGranted = MutableLiveData(LocationPermissions.isGranted(application))
    /**
     * (0,0) means no position is known yet; searchRegion treats it that way.
     */
    private val latLng = MutableLiveData(LatLng(0.0, 0.0))
    private val locations = MutableLiveData<List<LocationListItem>>(emptyList())
    private val state = MutableLiveData<LocationState?>()
    /**
     * Kept so that later position updates and the no-position load reuse the last query text.
     */
    private var searchText: String? = null
    /**
     * Survives searches, so the focused location stays selected whenever it is still among the
     * results.
     */
    private var focusedId: Long? = null

    fun permissionGranted(): LiveData<Boolean> = permissionGranted

    fun currentLatLng(): LiveData<LatLng> = latLng

    fun locations(): LiveData<List<LocationListItem>> = locations

    /** How choosing a location stands; null before the member chose one or after an error was dismissed. */
    fun locationState(): LiveData<LocationState?> = state

    /** The member answered the location permission request (a repeated answer changes nothing). */
    fun onPermissionResult(granted: Boolean) {
        if (permissionGranted.value != granted) permissionGranted.value = granted
    }

    /** With the permission, the member's position is used as soon as it is known; until then all locations show. */
    fun onLocationPermissionGranted() {
        // Loads only when the list is empty, so granting the permission does not replace results
        // already shown.
        if (locations.value.isNullOrEmpty()) loadWithoutLocation()
    }

    fun loadWithoutLocation() = search(null, null)

    fun setLocation(latitude: Double, longitude: Double) {
        latLng.value = LatLng(latitude, longitude)
        search(latitude, longitude)
    }

    /** Finds the locations matching [query]; nearest first when [permission] allows the member's position. */
    fun searchRegion(query: RegionSearchQuery, region: String, permission: Boolean) {
        searchText = query.text
        AnalyticsTracker.getInstance().trackEvent("LocationSearch", mapOf("Region" to region, "Query" to query.text))
        // For example, with the permission but a position still at (0,0), the search runs without
        // a position.
        val position = latLng.value?.takeIf { permission && (it.latitude != 0.0 || it.longitude != 0.0) }
        search(position?.latitude, position?.longitude)
    }

    /** Focuses the location [id] on the map and list; with [save], chooses it. */
    fun selectGym(id: Long, save: Boolean) {
        focusedId = id
        // The focus shows in the list at once, before anything is saved.
        locations.value = locations.value.orEmpty().map { it.copy(isSelected = it.location.locationId == id) }
        if (!save) return
        state.value = LocationState.Loading
        viewModelScope.launch {
            state.value = try {
                // Only a reauth outcome asks the member to sign in; any other outcome counts as
                // success.
                if (selectLocation(id) is ClientState.ReauthRequested) LocationState.SignInRequired else LocationState.Success
            } catch (e: UnknownLocationException) {
                // This catch comes before the generic one, which would otherwise take this
                // exception too.
                LocationState.NoGym
            } catch (e: Exception) {
                LocationState.Error(e)
            }
        }
    }

    fun toggleFavorite(location: CachedSettings) {
        // The new value is the opposite of the item passed in, not of what is stored.
        favorites.set(location.locationId, !location.isFavorite)
        locations.value = locations.value.orEmpty().map {
            if (it.location.locationId == location.locationId) it.copy(location = it.location.copy(isFavorite = !location.isFavorite)) else it
        }
    }

    fun dismissError() {
        // Only an error is dismissed; a loading or success state stays.
        if (state.value is LocationState.Error) state.value = null
    }

    private fun search(latitude: Double?, longitude: Double?) {
        viewModelScope.launch {
            try {
                val found = searchLocations(searchText, latitude, longitude)
                // For example, with focus 7, results [3, 7] select 7 and results [3, 5] select 3.
                // Empty results select nothing.
                val selected = focusedId?.takeIf { id -> found.any { it.locationId == id } } ?: found.firstOrNull()?.locationId
                locations.value = found.map { LocationListItem(it, it.locationId == selected, formatDistance(it.distanceKm)) }
            } catch (e: Exception) {
                // A failed search leaves the previous list in place.
                state.value = LocationState.Error(e)
            }
        }
    }

    private fun formatDistance(km: Double?): String = when {
        km == null -> ""
        // Metric locales get kilometres with one decimal (12.34 gives "12.3"); others get miles
        // (10 km gives "6.2"). No unit is added here.
        LocaleUtils.isMetric(Locale.getDefault()) -> String.format(Locale.getDefault(), "%.1f", km)
        else -> String.format(Locale.getDefault(), "%.1f", km * KM_TO_MILES)
    }

    private companion object {
        const val KM_TO_MILES = 0.621371
    }
}
