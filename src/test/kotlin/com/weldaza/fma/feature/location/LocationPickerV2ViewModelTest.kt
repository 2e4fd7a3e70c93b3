/*
 * Tests the location picker view model from Koin under the en-US locale, where the distance text
 * is expected in miles. It checks ordering by nearest location and a region search. It also checks
 * that a chosen location is stored once the state reports Success, and that an unknown id leads to
 * NoGym with nothing stored.
 */
package com.weldaza.fma.feature.location

import app.gym.GymStore
import com.weldaza.fma.feature.location.presentation.viewmodel.LocationPickerV2ViewModel
import com.weldaza.fma.host.AppTestSupport.app
import com.weldaza.fma.host.AppTestSupport.waitUntil
import locationpicker.LocationState
import locationpicker.RegionSearchQuery
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "en-rUS")
class LocationPickerV2ViewModelTest {
    /**
     * Resolved from Koin the first time a test uses it.
     */
    private val viewModel by lazy { GlobalContext.get().get<LocationPickerV2ViewModel>() }

    /**
     * value!! throws until a list has been published, so callers wait before reading.
     */
    private fun names() = viewModel.locations().value!!.map { it.location.name }

    @Test
    fun nearestLocationComesFirstWithItsDistance() {
        viewModel.setLocation(45.52, -122.68) // Portland
        waitUntil { names().isNotEmpty() }
        assertEquals(listOf("AKR Fitness Portland", "AKR Fitness Downtown", "AKR Fitness Eastside"), names())
        // The distance is a string formatted with one decimal place.
        assertEquals("0.3", viewModel.locations().value!!.first().distance) // miles
        assertEquals(true, viewModel.locations().value!!.first().isSelected)

        // Searching for bellevue narrows the list to Eastside alone.
        viewModel.searchRegion(RegionSearchQuery("bellevue"), "home", permission = true)
        waitUntil { names().size == 1 }
        assertEquals(listOf("AKR Fitness Eastside"), names())
    }

    @Test
    fun choosingALocationStoresIt() {
        // Loads the list without coordinates before a location is selected.
        viewModel.loadWithoutLocation()
        waitUntil { names().isNotEmpty() }
        viewModel.selectGym(102, save = true)
        waitUntil { viewModel.locationState().value == LocationState.Success }
        assertEquals("102", GymStore.getInstance(app).locationIdString)
    }

    @Test
    fun unknownLocationIsNoGym() {
        // No list is loaded first. Id 999 matches no gym, so the state ends at NoGym and -1 stays
        // stored.
        viewModel.selectGym(999, save = true)
        waitUntil { viewModel.locationState().value == LocationState.NoGym }
        assertEquals("-1", GymStore.getInstance(app).locationIdString)
    }
}
