/*
 * Tests a pricing category's catalog: the header and service items listed, the PosCatalogAction
 * that purchase emits, and a full checkout through POSCheckoutActivity. The catalog helper signs
 * in, loads one category into the view model taken from Koin, and waits for its first value. The
 * member's cart, passes and cards are then checked directly on the server state.
 */
package com.weldaza.fma.feature.buy

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.weldaza.akrfitness.R
import com.weldaza.fma.core.data.remote.model.ServiceCategory
import com.weldaza.fma.core.functional.Resource
import com.weldaza.fma.feature.book.presentation.PosListItem
import com.weldaza.fma.feature.buy.BuyTestSupport.server
import com.weldaza.fma.feature.buy.BuyTestSupport.signIn
import com.weldaza.fma.host.AppTestSupport.app
import com.weldaza.fma.host.AppTestSupport.waitUntil
import com.weldaza.fma.views.POSCheckoutActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import schedule.summary.PosCatalogAction

@RunWith(RobolectricTestRunner::class)
class PosServicesViewModelTest {
    /**
     * A getter, so each read takes the member from the server's current state.
     */
    private val member get() = server.state.members.getValue("u-1001")

    /** The signed-in member's view of the catalog of category [id], once loaded. */
    private fun catalog(id: Int, name: String): Pair<PosServicesViewModel, List<PosListItem>> {
        signIn()
        val viewModel = get<PosServicesViewModel>(PosServicesViewModel::class.java)
        viewModel.load(ServiceCategory(id, name, "CLASS"))
        waitUntil { viewModel.catalog.value != null }
        // The cast throws if loading produced anything other than Resource.Success, which fails
        // the test at this point.
        return viewModel to (viewModel.catalog.value as Resource.Success).data
    }

    @Test
    fun serviceGoesIntoTheCartAndCheckoutGivesThePass() {
        val (viewModel, items) = catalog(1, "Class passes")
        // Class passes are not autopay, so the list opens with the non-autopay header. The cast
        // below assumes every later item is a ServiceItem.
        assertEquals(PosListItem.NonAutopayHeaderItem, items[0])
        val entries = items.drop(1).map { (it as PosListItem.ServiceItem).service }
        assertEquals(listOf("Drop-in Class", "10 Class Pack"), entries.map { it.item.name })
        // A plain service emits ServicePurchase and puts service 401, the drop-in, into the server
        // cart.
        viewModel.purchase(entries[0])
        waitUntil { viewModel.actions.value != null }
        val item = (viewModel.actions.value as PosCatalogAction.ServicePurchase).item
        assertEquals(401, member.cart.packages.single().service.id)

        val pay = Robolectric.buildActivity(POSCheckoutActivity::class.java,
            POSCheckoutActivity.createIntentForService(app, item, null, null, null, null)).setup().get()
        val cards = pay.requireViewById<RecyclerView>(R.id.checkout_cards)
        // Waits for the two card rows. Idling the main looper then runs pending layout, so a view
        // holder exists at position 0 before it is clicked.
        waitUntil { cards.adapter?.itemCount == 2 }
        shadowOf(Looper.getMainLooper()).idle()
        cards.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        pay.requireViewById<View>(R.id.checkout_buy).performClick()
        // A finished purchase closes the activity; its result intent carries the product name, and
        // the server records a pass for service 401.
        waitUntil { pay.isFinishing }
        assertEquals("Drop-in Class", shadowOf(pay).resultIntent.getStringExtra("ShoppingCart.ARG_PRODUCT_NAME"))
        assertTrue(member.passes.any { it.serviceId == 401 })
    }

    @Test
    fun contractLeadsToItsDetailsAndNoSavedCardToBillingInfo() {
        // Category 42096 holds the contracts, so the autopay header comes first.
        val (viewModel, items) = catalog(42096, "Memberships")
        assertEquals(PosListItem.AutopayHeaderItem, items[0])
        val contract = (items[1] as PosListItem.ServiceItem).service
        viewModel.purchase(contract)
        waitUntil { viewModel.actions.value != null }
        assertEquals("Unlimited Monthly", (viewModel.actions.value as PosCatalogAction.ContractPurchase).cartPackage.name)

        // actions.value still holds the ContractPurchase from the first purchase, so the wait
        // targets BillingInfo itself rather than any non-null value. The empty cart shows that the
        // contract was not left in it.
        member.cards.clear()
        viewModel.purchase(contract)
        waitUntil { viewModel.actions.value == PosCatalogAction.BillingInfo }
        assertTrue(member.cart.packages.isEmpty())
    }
}
