package com.weldaza.fma.feature.buy

import com.weldaza.fma.core.data.remote.exception.NoNetworkException
import com.weldaza.fma.feature.buy.BuyTestSupport.server
import com.weldaza.fma.feature.buy.BuyTestSupport.signIn
import com.weldaza.fma.host.AppTestSupport.waitUntil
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
        waitUntil { viewModel.showEmptyMessage.value != null }
        assertEquals(listOf("Class passes", "Memberships", "Training"), viewModel.posCategoryList.value!!.map { it.name }.sorted())
        assertEquals(true, viewModel.posCategoryList.value!!.single { it.name == "Memberships" }.hasAutopay)
        assertEquals(false to null, viewModel.showEmptyMessage.value)
    }

    @Test
    fun unreachableServerShowsTheNetworkMessage() {
        signIn()
        val viewModel = viewModel()
        server.stop()
        viewModel.loadBuyScreenData()
        waitUntil { viewModel.showEmptyMessage.value != null }
        assertTrue(viewModel.showEmptyMessage.value!!.first)
        assertTrue(viewModel.showEmptyMessage.value!!.second is NoNetworkException)
    }
}
