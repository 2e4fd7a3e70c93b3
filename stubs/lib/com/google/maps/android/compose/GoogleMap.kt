/*
 * Stand-in for Google's maps-compose library (com.google.maps.android:maps-compose; the served versions need a
 * Compose BOM that is not served): maps are not rebuilt. The map composable lays out an empty area and composes its
 * markers, which draw nothing; the camera state only keeps its position.
 */
package com.google.maps.android.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.Projection
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker

class CameraPositionState(position: CameraPosition = CameraPosition(LatLng(0.0, 0.0), 0f, 0f, 0f)) {
    var position: CameraPosition by mutableStateOf(position)

    /** Screen/map coordinates; there is none without a drawn map. */
    val projection: Projection? get() = null

    suspend fun animate(update: CameraUpdate, durationMs: Int = Int.MAX_VALUE) = Unit

    companion object {
        val Saver: Saver<CameraPositionState, CameraPosition> = Saver(save = { it.position }, restore = { CameraPositionState(it) })
    }
}

data class MapProperties(val isMyLocationEnabled: Boolean = false, val mapStyleOptions: MapStyleOptions? = null)

data class MapUiSettings(
    val compassEnabled: Boolean = true,
    val mapToolbarEnabled: Boolean = true,
    val myLocationButtonEnabled: Boolean = true,
    val zoomControlsEnabled: Boolean = true,
)

class MarkerState(position: LatLng = LatLng(0.0, 0.0)) {
    var position: LatLng by mutableStateOf(position)
}

@Composable
fun GoogleMap(
    modifier: Modifier = Modifier,
    cameraPositionState: CameraPositionState = CameraPositionState(),
    properties: MapProperties = MapProperties(),
    uiSettings: MapUiSettings = MapUiSettings(),
    content: @Composable () -> Unit = {},
) = Box(modifier) { content() }

@Composable
fun Marker(state: MarkerState = MarkerState(), icon: BitmapDescriptor? = null, onClick: (Marker) -> Boolean = { false }) = Unit
