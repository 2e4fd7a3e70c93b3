package com.weldaza.fma.feature.navigation

import app.gym.GymStore
import com.google.gson.Gson
import com.google.zxing.BarcodeFormat
import com.weldaza.fma.core.data.remote.model.Gym
import com.weldaza.fma.core.data.remote.model.GymInfo
import com.weldaza.fma.core.data.remote.model.GymSettings
import com.weldaza.fma.core.di.userStorageQualifier
import com.weldaza.fma.feature.authentication.domain.IdentityUserId
import com.weldaza.fma.feature.location.signIn
import com.weldaza.fma.feature.profile.domain.interactor.UserIdentityInfo
import com.weldaza.fma.host.AppTestSupport.app
import com.weldaza.fma.host.AppTestSupport.waitUntil
import com.weldaza.fma.host.HostApplication
import destination.NavigationDestination
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import preferences.KeyedPreferenceStorage

@RunWith(RobolectricTestRunner::class)
class MoreViewModelTest {
    private val gymStore get() = GymStore.getInstance(app)

    private fun chooseLocation(vararg gyms: Gym) {
        gymStore.gyms = gyms.toList()
        gymStore.setGymId(gyms.first().id)
        gymStore.setGymInfo(GymInfo(5001, 1, GymSettings(barcodeType = "EAN_13"), null))
    }

    @Test
    fun aMemberSeesTheirHeaderAndSigningOutBringsBackTheSignInCard() {
        chooseLocation(Gym("101", "AKR Fitness Downtown", "AKR Fitness", "1"), Gym("102", "AKR Fitness Eastside", "AKR Fitness", "2"))
        signIn("u-1001")
        GlobalContext.get().get<KeyedPreferenceStorage>(userStorageQualifier)
            .set(Gson().toJson(UserIdentityInfo(IdentityUserId("u-1001"), "alex@example.com", "Alex", "Rivera")))
        val viewModel = GlobalContext.get().get<MoreViewModel>()

        viewModel.refreshItems()
        val header = viewModel.menuItems().value!!.first() as MoreMenuItem.Header
        assertEquals("Alex Rivera", header.userName)
        assertEquals("AR", header.userInitials)
        assertEquals(BarcodeFormat.EAN_13, header.barcodeFormat)
        assertEquals("AKR Fitness Downtown", header.locationName)
        assertEquals(MoreMenuItem.Link(NavigationDestination.SignOut), viewModel.menuItems().value!!.last())
        assertTrue(viewModel.isLocationSelectorVisible().value!!)

        var signedOut = false
        viewModel.signOut { signedOut = true }
        waitUntil { signedOut }
        assertTrue(HostApplication.server!!.state.sessions.values.none { it.memberId == "u-1001" })
        viewModel.refreshItems()
        val signInCard = viewModel.menuItems().value!!.single() as MoreMenuItem.Header
        assertNull(signInCard.userName)
        assertNull(signInCard.barcodeFormat)
    }

    @Test
    fun aStudioWithOneLocationHasNoLocationSelector() {
        chooseLocation(Gym("101", "AKR Fitness Downtown", "AKR Fitness", "1"))
        val viewModel = GlobalContext.get().get<MoreViewModel>()
        viewModel.refreshItems()
        assertFalse(viewModel.isLocationSelectorVisible().value!!)
    }
}
