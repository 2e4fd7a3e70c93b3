/*
 * Tests the Buy tab's view model against the host application's server, after
 * BuyTestSupport.signIn has stored a signed-in member at location 101. The tests check the listed
 * categories and their autopay flag, that categories are requested once per location, and that a
 * stopped server leads to the network message. BuyService is wrapped by delegation so the location
 * each categories request names can be recorded. Every test waits with waitUntil, because
 * loadBuyScreenData returns before its results are posted.
 */
package com.weldaza.fma.feature.buy

import com.weldaza.fma.Application
import com.weldaza.fma.core.data.remote.exception.NoNetworkException
import com.weldaza.fma.feature.buy.data.BuyService
import com.weldaza.fma.feature.buy.BuyTestSupport.server
import com.weldaza.fma.feature.buy.BuyTestSupport.signIn
import com.weldaza.fma.feature.location.domain.interactor.SelectLocation
import com.weldaza.fma.feature.profile.domain.interactor.GetUserLoginStatus
import com.weldaza.fma.host.AppTestSupport.waitUntil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BuyViewModelTest {
    private fun viewModel(): BuyViewModel = get(BuyViewModel::class.java)

    @Test
    fun buyTabListsTheLocationsPricingCategories() {
        signIn()
        val viewModel = viewModel()
        assertTrue(viewModel.isUserLoggedIn())
        viewModel.loadBuyScreenData()
        // showEmptyMessage is the completion signal: once it holds a pair, posCategoryList is read
        // as final. The pair false to null means categories were found and there was no error.
        waitUntil { viewModel.showEmptyMessage.value != null }
        // Sorted, so the assertion does not depend on the order the server returns.
        assertEquals(listOf("Class passes", "Memberships", "Training"), viewModel.posCategoryList.value!!.map { it.name }.sorted())
        assertEquals(true, viewModel.posCategoryList.value!!.single { it.name == "Memberships" }.hasAutopay)
        assertEquals(false to null, viewModel.showEmptyMessage.value)
    }

    @Test
    fun anotherLocationAsksForItsOwnCategories() {
        signIn()
        val service: BuyService = get(BuyService::class.java)
        val asked = mutableListOf<String?>()
        // Kotlin's `by service` forwards every other member to the real service. Only categories
        // is overridden, and it appends the location id after the real call returns.
        val recording = object : BuyService by service {
            override suspend fun categories(siteId: Int, locationId: String?) = service.categories(siteId, locationId).also { asked += locationId }
        }
        // Built by hand rather than taken from Koin, so that the recording service is the one
        // injected.
        val viewModel = BuyViewModel(Application.instance, recording, get(GetUserLoginStatus::class.java))
        viewModel.loadBuyScreenData()
        waitUntil { asked.isNotEmpty() }
        // A repeated load for the same location must not request again. If it did, asked would
        // reach size 2 early, as 101 and 101, and the final assertion would fail.
        viewModel.loadBuyScreenData() // the same location: loaded already
        // the toolbar's location sheet chooses Eastside, and the Buy tab loads again
        runBlocking { get<SelectLocation>(SelectLocation::class.java)(102) }
        viewModel.loadBuyScreenData()
        waitUntil { asked.size == 2 }
        assertEquals(listOf("101", "102"), asked)
    }

    @Test
    fun unreachableServerShowsTheNetworkMessage() {
        signIn()
        val viewModel = viewModel()
        // With the server stopped the request fails. The pair's first element then asks for the
        // empty message, and its second carries the NoNetworkException.
        server.stop()
        viewModel.loadBuyScreenData()
        waitUntil { viewModel.showEmptyMessage.value != null }
        assertTrue(viewModel.showEmptyMessage.value!!.first)
        assertTrue(viewModel.showEmptyMessage.value!!.second is NoNetworkException)
    }
}
