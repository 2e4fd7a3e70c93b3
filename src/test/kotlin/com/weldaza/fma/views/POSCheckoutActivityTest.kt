/*
 * Tests checkout of a contract in member u-1001's cart once the member's two saved cards are
 * listed. Buy stays disabled until a usable card is chosen. Paying records a purchase of the cart
 * total on that card, adds pass 403 beside the existing 402, empties the cart and finishes with
 * `RESULT_PURCHASE_COMPLETE` plus the product and first name. The expired card cannot be chosen,
 * and an unsigned contract is refused with a dialog, leaving no purchase.
 */
package com.weldaza.fma.views

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.weldaza.akrfitness.R
import com.weldaza.fma.feature.buy.BuyTestSupport.contractInCart
import com.weldaza.fma.feature.buy.BuyTestSupport.server
import com.weldaza.fma.feature.buy.BuyTestSupport.signIn
import com.weldaza.fma.host.AppTestSupport.app
import com.weldaza.fma.host.AppTestSupport.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
class POSCheckoutActivityTest {
    /**
     * A getter, so every read reflects the server's current state for u-1001.
     */
    private val member get() = server.state.members.getValue("u-1001")

    /** Checkout of the studio's contract, signed unless [signed] is false, once its saved cards are listed. */
    private fun open(signed: Boolean = true): POSCheckoutActivity {
        signIn()
        val cartPackage = contractInCart()
        // A one-byte signature is written straight into the server's cart entry; its content is
        // not checked here.
        if (signed) member.cart.packages.single().signature = byteArrayOf(1)
        val screen = Robolectric.buildActivity(POSCheckoutActivity::class.java,
            POSCheckoutActivity.createIntentForCart(app, cartPackage, "buy")).setup().get()
        // Waits until both saved cards are in the list.
        waitUntil { screen.requireViewById<RecyclerView>(R.id.checkout_cards).adapter?.itemCount == 2 }
        // Lets any work queued after the list update run, so the card views are laid out before
        // `card()` looks them up.
        shadowOf(Looper.getMainLooper()).idle()
        return screen
    }

    /**
     * `findViewHolderForAdapterPosition` returns null for rows not laid out, and `!!` then fails
     * the test.
     */
    private fun POSCheckoutActivity.card(position: Int) =
        requireViewById<RecyclerView>(R.id.checkout_cards).findViewHolderForAdapterPosition(position)!!.itemView

    @Test
    fun savedCardPaysTheContractAndThePurchaseIsRecorded() {
        val screen = open()
        assertEquals("$141.90", screen.requireViewById<TextView>(R.id.view_todays_total_amount).text.toString())
        // Buy is disabled while no card is selected.
        assertFalse(screen.requireViewById<android.view.View>(R.id.checkout_buy).isEnabled)
        screen.card(0).performClick()
        screen.requireViewById<android.view.View>(R.id.checkout_buy).performClick()
        waitUntil { screen.isFinishing }
        // The screen's result carries the product name and the member's first name as extras.
        assertEquals(POSCheckoutActivity.RESULT_PURCHASE_COMPLETE, shadowOf(screen).resultCode)
        assertEquals("Unlimited Monthly", shadowOf(screen).resultIntent.getStringExtra("ShoppingCart.ARG_PRODUCT_NAME"))
        assertEquals("Alex", shadowOf(screen).resultIntent.getStringExtra("ShoppingCart.ARG_USER_FIRST_NAME"))
        val purchase = member.purchases.single()
        // Service 403 matches the catalog package, and 141.90 equals the total shown on screen.
        assertEquals(403 to BigDecimal("141.90"), purchase.serviceId to purchase.amount)
        // The purchase is charged to the card picked at position 0.
        assertEquals("card-1", purchase.cardId)
        // The member already held pass 402; the purchase appends 403.
        assertEquals(listOf(402, 403), member.passes.map { it.serviceId })
        assertTrue(member.cart.packages.isEmpty())
    }

    @Test
    fun expiredCardCannotBeChosenAndAnUnsignedContractIsRefused() {
        val screen = open(signed = false)
        // Card 1 is the expired one: it is disabled, and clicking it does not enable Buy.
        assertFalse(screen.card(1).isEnabled)
        screen.card(1).performClick()
        assertFalse(screen.requireViewById<android.view.View>(R.id.checkout_buy).isEnabled)

        // With a valid card chosen, Buy proceeds, and the unsigned contract is what the server
        // refuses.
        screen.card(0).performClick()
        screen.requireViewById<android.view.View>(R.id.checkout_buy).performClick()
        waitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        val title = (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text
        // The dialog title names the unsigned contract.
        assertEquals("The contract Unlimited Monthly is not signed", title.toString())
        assertTrue(member.purchases.isEmpty())
        // Passes are unchanged, only 402.
        assertEquals(listOf(402), member.passes.map { it.serviceId })
        assertFalse(screen.isFinishing)
    }
}
