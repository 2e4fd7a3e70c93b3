/*
 * Composes the location picker: a toolbar with a search field on top and, below it, either a map
 * of the locations with a handle at the bottom or a scrolling list. Locations come as LiveData
 * from the activity's LocationPickerV2ViewModel. Searches, location requests, navigation and error
 * dismissal go to the caller's lambdas, while favourite toggles and map selection go to the view
 * model. Whether a map exists is decided once from Play services availability.
 */
package com.weldaza.fma.views

import analytics.AnalyticsEvents
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import com.google.android.gms.maps.model.LatLng
import com.weldaza.fma.feature.location.LocationPickerListHandle
import com.weldaza.fma.feature.location.LocationPickerListItem
import com.weldaza.fma.feature.location.LocationPickerMap
import com.weldaza.fma.feature.location.LocationPickerToolbar
import com.weldaza.fma.feature.location.presentation.viewmodel.LocationPickerV2ViewModel
import com.weldaza.fma.util.AnalyticsTracker
import locationpicker.RegionSearchQuery
import org.koin.androidx.viewmodel.ext.android.getViewModel
import playservices.PlayServicesAvailability
import settings.CachedSettings

/**
 * The location picker: a search field over the studio's locations, shown on a map (where Play services can draw
 * one) with a handle that opens them as a list, or as the list alone. [locationState] is the member's position.
 * Shown by an activity that holds the picker's [LocationPickerV2ViewModel].
 */
@Composable
fun InitLocationContent(
    showUpNavigation: Boolean,
    regionName: String,
    permissionGranted: Boolean,
    locationState: LatLng?,
    onRequestLocation: () -> Unit,
    onFinishToHome: () -> Unit,
    onViewGymDetail: (CachedSettings) -> Unit,
    onSearch: (RegionSearchQuery, FocusManager, MutableState<String>, String, Boolean) -> Unit,
    onDismissError: () -> Unit,
    onDismissRequest: () -> Unit,
) {
    val context = LocalContext.current
    // The view model is looked up from the hosting activity, so the context must be a
    // ComponentActivity and the screen shares the activity's instance; remember keeps the lookup
    // to the first composition.
    val viewModel = remember { (context as ComponentActivity).getViewModel<LocationPickerV2ViewModel>() }
    val list = viewModel.locations().observeAsState(emptyList())
    val searchState = remember { mutableStateOf("") }
    val searchFocus = remember { mutableStateOf(false) }
    // A remembered holder that takes the latest parameter on every recomposition, so the toolbar
    // and the map read the current grant through one state object.
    val permissionState = remember { mutableStateOf(permissionGranted) }.apply { value = permissionGranted }
    // A missing position is passed on as latitude 0, longitude 0.
    val position = rememberUpdatedState(locationState ?: LatLng(0.0, 0.0))
    // Focus goes to the first location marked selected, as after selectGym from a map tap; with
    // none selected, it falls back to the member's position.
    val focused = rememberUpdatedState(list.value.firstOrNull { it.isSelected }?.location?.let { LatLng(it.latitude, it.longitude) } ?: position.value)
    val focusManager = LocalFocusManager.current
    // Only a result of 0 counts as a map being available; the check runs once, on first
    // composition.
    val mapAvailable = remember { PlayServicesAvailability.getInstance().checkAvailability(context) == 0 }
    // Starts as the list when there is no map; with a map, the handle receives this state.
    val listView = remember { mutableStateOf(!mapAvailable) }
    val handlePosition = remember { mutableStateOf(0f) }

    // Keyed on permissionGranted, so the position is requested on first show and again each time
    // the grant changes.
    LaunchedEffect(permissionGranted) { onRequestLocation() }
    // Back is intercepted only while the search field has focus; it then clears focus and
    // dismisses instead of leaving the screen.
    BackHandler(enabled = searchFocus.value) {
        focusManager.clearFocus()
        onDismissRequest()
    }
    // The event records the favourite state the toggle will set, which is the inverse of the
    // current one, before the view model changes it.
    val onFavorite = { location: CachedSettings, label: AnalyticsEvents.EventLabel ->
        AnalyticsTracker.getInstance().trackEvent(
            "LocationFavorite", mapOf("Source" to label.value(), "Favorite" to (!location.isFavorite).toString())
        )
        viewModel.toggleFavorite(location)
    }
    val onItem = { location: CachedSettings, _: AnalyticsEvents.EventLabel -> onViewGymDetail(location) }

    Column(Modifier.fillMaxSize()) {
        LocationPickerToolbar(
            modifier = Modifier.fillMaxWidth().background(MaterialTheme.colors.primary),
            searchState = searchState,
            locationPermissionState = permissionState,
            searchFocusState = searchFocus,
            showUp = showUpNavigation,
            onUp = onFinishToHome,
        ) { useOwnPosition ->
            onDismissError()
            // The own position is asked for only when permission is granted and the toolbar
            // requests it; otherwise false is passed.
            onSearch(RegionSearchQuery(searchState.value), focusManager, searchState, regionName, permissionGranted && useOwnPosition)
        }
        BoxWithConstraints(Modifier.weight(1f)) {
            val height = with(LocalDensity.current) { maxHeight.toPx() }
            if (listView.value) {
                Column {
                    // In the list view the handle appears only when there is a map to return to.
                    if (mapAvailable) LocationPickerListHandle(Modifier, handlePosition, listView, height)
                    LazyColumn { items(list.value) { LocationPickerListItem(it, onFavorite, onItem) } }
                }
            } else {
                Box(Modifier.fillMaxSize()) {
                    LocationPickerMap(
                        modifier = Modifier.fillMaxSize(),
                        list = list,
                        latLong = position,
                        focusedLatLong = focused,
                        locationPermissionState = permissionState,
                        onFocusLocation = { viewModel.selectGym(it.locationId, false) },
                        onFavoriteClick = onFavorite,
                        onItemClick = onItem,
                        onMyLocationClick = onRequestLocation,
                    )
                    LocationPickerListHandle(Modifier.align(Alignment.BottomCenter), handlePosition, listView, height)
                }
            }
        }
    }
}
