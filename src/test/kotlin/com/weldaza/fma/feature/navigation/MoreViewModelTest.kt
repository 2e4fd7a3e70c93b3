/*
 * Tests MoreViewModel directly, resolved from Koin, against a seeded GymStore. It covers the
 * header and links for signed-in and signed-out members, how studio settings add or remove links,
 * and when the location selector shows. chooseLocation writes the gym list, the selected and
 * master location, and the settings into the store singleton. refreshed() asks for new items and
 * waits until a new list is published.
 */
package com.weldaza.fma.feature.navigation

import app.gym.GymStore
import com.google.gson.Gson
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
import com.weldaza.fma.core.domain.SubscriberClientId
import menu.MenuItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import preferences.KeyedPreferenceStorage

@RunWith(RobolectricTestRunner::class)
class MoreViewModelTest {
    /**
     * A getter rather than a field, so GymStore.getInstance(app) is looked up at each use.
     */
    private val gymStore get() = GymStore.getInstance(app)

    /**
     * The first gym becomes both the selected and the master location. The settings default to an
     * EAN_13 barcode with all other fields left at their defaults.
     */
    private fun chooseLocation(vararg gyms: Gym, settings: GymSettings = GymSettings(barcodeType = "EAN_13")) {
        gymStore.gyms = gyms.toList()
        gymStore.setGymId(gyms.first().id)
        gymStore.setGymInfo(GymInfo(5001, 1, settings, null))
        // Gym ids are strings and are converted here, so "101" becomes 101. An id that is not a
        // number would throw NumberFormatException.
        gymStore.setMasterLocationId(gyms.first().id.toInt())
    }

    private fun MoreViewModel.refreshed(): List<MoreMenuItem> {
        // The check uses identity (!==), not equality. The wait ends when refreshItems publishes a
        // new list object, even if its contents match the old one.
        val before = menuItems().value
        refreshItems()
        waitUntil { menuItems().value !== before }
        return menuItems().value!!
    }

    /**
     * Keeps only Link rows, in order, and unwraps them to their MenuItem values. The header and
     * any other row kinds are dropped.
     */
    private fun List<MoreMenuItem>.links() = filterIsInstance<MoreMenuItem.Link>().map { it.item }

    @Test
    fun aMemberSeesTheirHeaderAndSigningOutBringsBackTheSignInCard() {
        // Two gyms make the location selector visible, as the assertion further down checks.
        // aStudioWithOneLocationHasNoLocationSelector covers the single-gym case.
        chooseLocation(Gym("101", "AKR Fitness Downtown", "AKR Fitness", "1"), Gym("102", "AKR Fitness Eastside", "AKR Fitness", "2"))
        signIn("u-1001")
        // This client id feeds both the header's id and the barcode value. The barcode's EAN_13
        // type comes from chooseLocation's default settings.
        gymStore.clientId = SubscriberClientId("1001")
        GlobalContext.get().get<KeyedPreferenceStorage>(userStorageQualifier)
            .set(Gson().toJson(UserIdentityInfo(IdentityUserId("u-1001"), "alex@example.com", "Alex", "Rivera")))
        val viewModel = GlobalContext.get().get<MoreViewModel>()

        val items = viewModel.refreshed()
        assertEquals(
            MoreMenuItem.Header("Alex Rivera", "AR", "1001", "AKR Fitness Downtown", MenuItem.Barcode(null, "EAN_13", "1001")),
            items.first(),
        )
        // the studio offers virtual wellness, so Buy is here rather than in the bottom bar
        assertEquals(
            listOf(MenuItem.Buy, MenuItem.Perkville, MenuItem.Reviews, MenuItem.LocationInfo, MenuItem.Settings, MenuItem.SignOut),
            items.links(),
        )
        assertTrue(viewModel.isLocationSelectorVisible().value!!)

        var signedOut = false
        // signOut reports completion through its callback, so the test sets a flag there and waits
        // on it.
        viewModel.signOut { signedOut = true }
        waitUntil { signedOut }
        // Checks the server side as well: no session is left for the member.
        assertTrue(HostApplication.server!!.state.sessions.values.none { it.memberId == "u-1001" })
        val signInCard = viewModel.refreshed()
        // Signed out, the name and client id are null, the initials are empty, and ProfileHeader
        // takes the barcode's place. Perkville and SignOut leave the links.
        assertEquals(MoreMenuItem.Header(null, "", null, "AKR Fitness Downtown", MenuItem.ProfileHeader), signInCard.first())
        assertEquals(listOf(MenuItem.Buy, MenuItem.Reviews, MenuItem.LocationInfo, MenuItem.Settings), signInCard.links())
    }

    @Test
    fun theStudiosSettingsAddWhatsHotAndLeaveOutBuyAndReviews() {
        // No member is signed in here. Of the links, only the promo groups, LocationInfo and
        // Settings remain under these settings.
        chooseLocation(
            Gym("101", "AKR Fitness Downtown", "AKR Fitness", "1"),
            settings = GymSettings(isWhatsHotEnabled = true, disableReviewsTab = true, enableBuyServicesTab = false),
        )
        val links = GlobalContext.get().get<MoreViewModel>().refreshed().links()
        // What's hot adds one WapPromoGroup link per group, and their titles here are Updates and
        // Promotions.
        assertEquals(listOf("Updates", "Promotions"), links.filterIsInstance<MenuItem.WapPromoGroup>().map { it.wapPromoGroup.title })
        assertEquals(listOf(MenuItem.LocationInfo, MenuItem.Settings), links.filter { it !is MenuItem.WapPromoGroup })
    }

    @Test
    fun aStudioWithOneLocationHasNoLocationSelector() {
        chooseLocation(Gym("101", "AKR Fitness Downtown", "AKR Fitness", "1"))
        val viewModel = GlobalContext.get().get<MoreViewModel>()
        viewModel.refreshed()
        assertFalse(viewModel.isLocationSelectorVisible().value!!)
    }
}
