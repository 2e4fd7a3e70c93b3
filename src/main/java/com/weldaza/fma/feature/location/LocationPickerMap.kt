/*
 * Draws a map with a pin at the center location, one marker per list item and a horizontal pager
 * of item cards along the bottom, with an optional my-location button. The list drives both the
 * markers and the pager pages. Tapping a marker or swiping the pager reports that item's location
 * through onFocusLocation, and a change to the selected item scrolls the pager to it. Each change
 * of the focused point moves the camera: the first time after a new center it frames the center
 * and the focus together, and after that it pans only when the focus leaves the map area above the
 * pager. The pixel sizes measured during layout are shared with that camera logic.
 */
package com.weldaza.fma.feature.location

import analytics.AnalyticsEvents
import android.content.res.Resources
import android.graphics.Point
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.weldaza.akrfitness.R
import com.weldaza.fma.core.compose.theme.ThemeColors
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.MarkerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import locations.LocationListItem
import logging.Logger
import settings.CachedSettings

@OptIn(ExperimentalFoundationApi::class)
@Composable
@Suppress("CognitiveComplexMethod", "ComplexMethod", "LongParameterList")
fun LocationPickerMap(
    modifier: Modifier = Modifier,
    list: State<List<LocationListItem>> = mutableStateOf(emptyList()),
    latLong: State<LatLng> = mutableStateOf(LatLng(0.0, 0.0)),
    focusedLatLong: State<LatLng> = mutableStateOf(LatLng(0.0, 0.0)),
    handleHeight: Dp = 60.dp,
    locationPermissionState: MutableState<Boolean> = mutableStateOf(false),
    onFocusLocation: (CachedSettings) -> Unit = {},
    onFavoriteClick: (CachedSettings, AnalyticsEvents.EventLabel) -> Unit = { _, _ -> },
    onItemClick: (CachedSettings, AnalyticsEvents.EventLabel) -> Unit = { _, _ -> },
    onMyLocationClick: () -> Unit = {},
) {
    // Pixel sizes are 0 until the first layout pass. The camera effect reads them to work out
    // which part of the map stays visible above the pager.
    val mapWidth = remember { mutableStateOf(0) }
    val mapHeight = remember { mutableStateOf(0) }
    val pagerHeight = remember { mutableStateOf(0) }

    val localDensity = LocalDensity.current
    // Converts the handle height to pixels so it can be subtracted from screen coordinates along
    // with the pager height and padding.
    val giantCardHeightInPx: Int =
        with(localDensity) {
            handleHeight.toPx().toInt()
        }
    val contentPadding: Dp = 16.dp
    val contentPaddingPx: Int =
        with(localDensity) {
            contentPadding.toPx().toInt()
        }

    val coroutineScope = rememberCoroutineScope()
    // The saver keeps the camera across recreation. The initial position at latLong with zoom 13
    // is used only when there is no saved state, so a later change of latLong does not recenter
    // the camera here.
    val cameraPositionState =
        rememberSaveable(saver = CameraPositionState.Saver) {
            CameraPositionState().apply {
                position = CameraPosition.fromLatLngZoom(latLong.value, 13f)
            }
        }

    // The page count lambda reads the list each time, so the pager follows the current list size.
    val pagerState = rememberPagerState(pageCount = { list.value.size })
    // Keyed on the center, so a new center creates a fresh true flag and the next focus change
    // frames the center and the focus again.
    val updateCentralLocation = remember(latLong.value) { mutableStateOf(true) }

    // Restarts on every change of the focused point. While the projection is null (the map is not
    // laid out yet), nothing happens and the flag is not consumed.
    LaunchedEffect(focusedLatLong.value) {
        val projection = cameraPositionState.projection
        if (projection != null) {
            if (updateCentralLocation.value) {
                updateCentralLocation.value = false

                // A coordinate exactly equal to 0.0 is read as "no center yet", matching the
                // LatLng(0.0, 0.0) default. Both coordinates must be non-zero to animate.
                if (latLong.value.latitude != 0.0 && latLong.value.longitude != 0.0) {
                    val cameraUpdate =
                        buildCameraUpdate(latLong.value, focusedLatLong.value)
                    animateCameraUpdate(coroutineScope, cameraPositionState, cameraUpdate)
                }
            } else {
                // Maps the map's top-right pixel to a geographic point, giving one corner of the
                // visible area.
                val topRightLatLng =
                    projection.fromScreenLocation(
                        Point(
                            mapWidth.value,
                            0,
                        ),
                    )

                // Bottom-left corner of the area above the cards. For example, a 2000 px map with
                // a 500 px pager, a 180 px handle and 48 px padding gives y = 2000 - 728 = 1272.
                val bottomLeftLatLng =
                    projection.fromScreenLocation(
                        Point(
                            0,
                            mapHeight.value - (pagerHeight.value + giantCardHeightInPx + contentPaddingPx),
                        ),
                    )

                val bounds = LatLngBounds.Builder()
                    .include(topRightLatLng)
                    .include(bottomLeftLatLng)
                    .build()
                val focusedLatLng = focusedLatLong.value
                val isContained = bounds.contains(focusedLatLng)
                // Pans only when the focus falls outside that area. goToLocation always applies
                // zoom 13, so any zoom the user set is reset.
                if (!isContained) goToLocation(
                    coroutineScope,
                    cameraPositionState,
                    focusedLatLng
                )
            }
        }
    }

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        GoogleMap(
            modifier =
                Modifier
                    .fillMaxSize()
                    .onGloballyPositioned { layoutCoordinates ->
                        mapHeight.value = layoutCoordinates.size.height
                        mapWidth.value = layoutCoordinates.size.width
                        // Early estimate of the pager height from the map's shape: 1080 px wide
                        // and 2000 px tall gives 460. The pager's own layout callback also writes
                        // this value.
                        pagerHeight.value = (mapHeight.value - mapWidth.value) / 2
                    },
            cameraPositionState = cameraPositionState,
            properties =
                MapProperties(
                    isMyLocationEnabled = locationPermissionState.value,
                    mapStyleOptions =
                        MapStyleOptions.loadRawResourceStyle(
                            LocalContext.current,
                            R.raw.map_styles,
                        ),
                ),
            uiSettings =
                MapUiSettings(
                    compassEnabled = false,
                    mapToolbarEnabled = false,
                    myLocationButtonEnabled = false,
                    zoomControlsEnabled = false,
                ),
        ) {
            // Pin for the center location. It is drawn separately from the list markers and cannot
            // be clicked.
            Marker(
                state =
                    MarkerState(
                        position = latLong.value,
                    ),
                icon = BitmapDescriptorFactory.fromResource(R.drawable.ic_google_maps_pin),
            )

            list.value.forEach { item ->

                val markerImage =
                    if (item.isSelected) {
                        R.drawable.ic_google_maps_selected_marker
                    } else {
                        R.drawable.ic_google_maps_unselected_marker
                    }

                // Returning true from onClick tells the Maps SDK the click is handled, so its
                // default marker behaviour is skipped. Focus then flows through onFocusLocation
                // instead.
                Marker(
                    state = MarkerState(position = LatLng(item.location.latitude, item.location.longitude)),
                    icon = BitmapDescriptorFactory.fromResource(markerImage),
                    onClick = {
                        onFocusLocation(item.location)
                        true
                    },
                )
            }
        }

        // The same permission flag turns on the map's my-location layer above. The button is shown
        // only when it is true.
        if (locationPermissionState.value) {
            Box(
                modifier =
                    Modifier
                        .padding(16.dp)
                        .align(Alignment.TopEnd),
                contentAlignment = Alignment.TopStart,
            ) {
                Button(
                    onClick = { onMyLocationClick() },
                    modifier = Modifier.size(48.dp),
                    shape = RoundedCornerShape(5.dp),
                    colors =
                        ButtonDefaults.buttonColors(
                            backgroundColor = MaterialTheme.colors.surface,
                            contentColor = ThemeColors.onSurface(),
                        ),
                    contentPadding = PaddingValues(8.dp),
                ) {
                    MyLocationIcon()
                }
            }
        }

        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.BottomCenter,
        ) {
            // The bottom padding is handleHeight + 16dp. That matches giantCardHeightInPx +
            // contentPaddingPx, which the camera effect subtracts when it finds the visible area.
            Column(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(bottom = handleHeight + 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                HorizontalPager(
                    state = pagerState,
                    modifier =
                        Modifier
                            .onGloballyPositioned { layoutCoordinates ->
                                pagerHeight.value = layoutCoordinates.size.height
                            },
                    contentPadding = PaddingValues(horizontal = 20.dp),
                    pageSpacing = 8.dp,
                ) { index ->
                    val item = list.value[index]
                    LocationPickerMapItem(
                        item,
                        onFocusLocation,
                        onFavoriteClick,
                        onItemClick,
                    )
                }
            }
        }
    }

    // Restarts whenever the list changes and scrolls the pager to the first selected item. It
    // skips the scroll if the pager is already on that page.
    LaunchedEffect(list.value) {
        if (list.value.isNotEmpty()) {
            val targetIndex =
                list.value.indexOfFirst {
                    it.isSelected
                }

            if (pagerState.currentPage != targetIndex) {
                pagerState.animateScrollToPage(targetIndex)
            }
        }
    }

    // snapshotFlow emits the current page when collection starts and again on each page change.
    // Each emission reports that page's location as the focus. getOrNull ignores a page index past
    // the end of the list.
    LaunchedEffect(pagerState) {
        snapshotFlow { pagerState.currentPage }.collect {
            list.value.getOrNull(pagerState.currentPage)?.let { item ->
                onFocusLocation(item.location)
            }
        }
    }
}

/**
 * Starts the move in the given scope and returns right away. The camera flies to latLong at
 * zoomLevel over 500 ms.
 */
private fun goToLocation(
    coroutineScope: CoroutineScope,
    cameraPositionState: CameraPositionState,
    latLong: LatLng,
    zoomLevel: Float = 13f,
) {
    coroutineScope.launch {
        val cameraUpdate =
            CameraUpdateFactory.newCameraPosition(
                CameraPosition.fromLatLngZoom(
                    latLong,
                    zoomLevel,
                ),
            )
        cameraPositionState.animate(cameraUpdate, 500)
    }
}

/**
 * Starts the 500 ms animation in the given scope. An IllegalStateException thrown by animate is
 * logged instead of reaching the scope.
 */
private fun animateCameraUpdate(
    coroutineScope: CoroutineScope,
    cameraPositionState: CameraPositionState,
    cameraUpdate: CameraUpdate,
) {
    coroutineScope.launch {
        try {
            cameraPositionState.animate(cameraUpdate, 500)
        } catch (e: IllegalStateException) {
            Logger.d("Failed to animate map: ${e.message}")
        }
    }
}

/**
 * Builds a camera update that fits both points while keeping latLong at the center of the bounds,
 * padded by 100dp.
 */
private fun buildCameraUpdate(
    latLong: LatLng,
    focusedLatLong: LatLng,
): CameraUpdate {
    Logger.d(
        "LATLNG: ${latLong.latitude}, ${latLong.longitude} | ${focusedLatLong.latitude}, ${focusedLatLong.longitude}",
    )

    // Worked example: center (10, 20) and focus (11, 22) give offsets (-1, -2), so the mirrored
    // point is (9, 18). The bounds then span 9..11 and 18..22, centered on (10, 20).
    val latOffset = latLong.latitude - focusedLatLong.latitude
    val lngOffset = latLong.longitude - focusedLatLong.longitude

    // Mirror the focused point around the center so the center stays in the middle of the bounds
    val adjustedLatLng =
        LatLng(
            latLong.latitude + latOffset,
            latLong.longitude + lngOffset,
        )

    val bounds =
        LatLngBounds.Builder()
            .include(adjustedLatLng)
            .include(focusedLatLong)
            .build()

    // The 100dp padding is converted with the system display density. For example, density 3.0
    // gives 300 px on each side.
    return CameraUpdateFactory.newLatLngBounds(
        bounds,
        100.times(
            Resources.getSystem().displayMetrics.density,
        ).toInt(),
    )
}
