/*
 * Tests the quick picker view model from Koin. loaded() calls load and waits for a non-empty list.
 * switchTo selects a location by name, waits until result leaves Loading, and returns the final
 * LocationState. Afterwards the tests read GymStore and the server's state to check stored
 * settings, a moved client record and the order of favourites. They also check that a closed
 * session gives SignInRequired with a reauth request, and that an offline switch fails and stores
 * nothing.
 */
package com.weldaza.fma.feature.location

import android.content.Context
import android.net.ConnectivityManager
import app.gym.GymStore
import com.weldaza.fma.core.data.remote.exception.NoNetworkException
import com.weldaza.fma.feature.location.presentation.viewmodel.LocationQuickPickerViewModel
import com.weldaza.fma.host.AppTestSupport.app
import com.weldaza.fma.host.AppTestSupport.waitUntil
import com.weldaza.fma.host.HostApplication
import locationpicker.LocationState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LocationQuickPickerTest {
    /**
     * Each call asks Koin again, and the favourites test calls it twice.
     */
    private fun viewModel() = GlobalContext.get().get<LocationQuickPickerViewModel>()

    /**
     * apply returns the view model itself, so calls can chain after loading.
     */
    private fun LocationQuickPickerViewModel.loaded() = apply {
        load()
        waitUntil { locations.value!!.isNotEmpty() }
    }

    private fun LocationQuickPickerViewModel.switchTo(name: String): LocationState {
        // first throws if no location has that name.
        select(locations.value!!.first { it.name == name })
        // Both null and Loading count as unfinished, so the wait ends only on a final state.
        waitUntil { result.value != null && result.value != LocationState.Loading }
        return result.value!!
    }

    @Test
    fun switchingLocationStoresItsSettings() {
        val viewModel = viewModel().loaded()
        assertEquals(listOf("AKR Fitness Downtown", "AKR Fitness Eastside", "AKR Fitness Portland"), viewModel.locations.value!!.map { it.name })

        assertEquals(LocationState.Success, viewModel.switchTo("AKR Fitness Portland"))
        val store = GymStore.getInstance(app)
        assertEquals("103", store.locationIdString)
        // Besides the id, the switch stores gym info and settings for the new location.
        assertEquals(3, store.gymInfo.siteLocationId)
        assertTrue(store.settings.disableReviewsTab)
    }

    @Test
    fun signedInMemberMovesTheirClientRecordAndFavouritesComeFirst() {
        // Opens a server session for u-1002 and stores its token before the list is loaded.
        signIn("u-1002")
        val viewModel = viewModel().loaded()
        viewModel.toggleFavorite(viewModel.locations.value!!.first { it.name == "AKR Fitness Portland" })
        // A second loaded view model lists the favourite first.
        assertEquals("AKR Fitness Portland", viewModel().loaded().locations.value!!.first().name)

        assertEquals(LocationState.Success, viewModel.switchTo("AKR Fitness Eastside"))
        // The server's member record follows the switch to 102, Eastside.
        assertEquals(102, HostApplication.server!!.state.members["u-1002"]!!.homeLocationId)
        // The stored client id is the member's number without the u- prefix.
        assertEquals("1002", GymStore.getInstance(app).clientId.value)
    }

    @Test
    fun endedSessionAsksToSignInAgain() {
        val viewModel = viewModel().loaded()
        signIn("u-1001")
        // The session is closed after sign-in, so the switch runs without a valid session.
        HostApplication.server!!.state.closeSessions("u-1001")
        assertEquals(LocationState.SignInRequired, viewModel.switchTo("AKR Fitness Eastside"))
        // state.LocationState is a different type from the locationpicker.LocationState used
        // above.
        var selection: state.LocationState? = null
        // LiveData's observeForever delivers the current value at once, so selection is set before
        // the assert.
        viewModel.selectionState().observeForever { selection = it }
        assertEquals(state.LocationState.ReauthRequested, selection)
    }

    @Test
    fun offlineSwitchFails() {
        val viewModel = viewModel().loaded()
        // The network goes away only after loading, so the list is present but the switch fails.
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        val result = viewModel.switchTo("AKR Fitness Eastside")
        // The cast fails the test if the result is not an Error.
        assertTrue((result as LocationState.Error).error is NoNetworkException)
        assertEquals("-1", GymStore.getInstance(app).locationIdString)
    }
}
