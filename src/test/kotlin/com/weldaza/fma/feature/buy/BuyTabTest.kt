/*
 * Tests the Buy tab of the bottom navigation screen. Signed out, the tab shows a sign-in prompt;
 * signed in, it lists three categories. A category row opens a catalog whose rows lead to checkout
 * or, for a membership, to its contract details. openBuyTab accepts the privacy policy, starts the
 * activity with home turned off, and navigates straight to the buy graph. openCatalog adds sign-in
 * and a category tap, then builds the started catalog activity by hand, because Robolectric
 * records started activities rather than launching them.
 */
package com.weldaza.fma.feature.buy

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.weldaza.akrfitness.R
import com.weldaza.fma.feature.buy.BuyTestSupport.server
import com.weldaza.fma.feature.buy.BuyTestSupport.signIn
import com.weldaza.fma.feature.location.composeNodes
import com.weldaza.fma.feature.location.texts
import com.weldaza.fma.feature.navigation.BottomNavigationActivity
import com.weldaza.fma.host.AppTestSupport.app
import com.weldaza.fma.host.AppTestSupport.waitUntil
import com.weldaza.fma.util.PrivacyPolicyHelper
import com.weldaza.fma.views.ContractDetailsActivity
import com.weldaza.fma.views.POSCheckoutActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class BuyTabTest {
    private fun openBuyTab(): BottomNavigationActivity {
        PrivacyPolicyHelper.accept(app)
        val intent = Intent(app, BottomNavigationActivity::class.java).putExtra("home_enabled", false)
        val activity = Robolectric.buildActivity(BottomNavigationActivity::class.java, intent).setup().get()
        (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController.navigate(R.id.buy_nav)
        return activity
    }

    /**
     * Collects the texts of every Compose node under the window, which is where the sign-in prompt
     * is found.
     */
    private fun BottomNavigationActivity.shownTexts() = composeNodes(window.decorView).flatMap { it.texts }

    /** The catalog of the category [name], as a tap on its row in a signed-in member's Buy tab opens it. */
    private fun openCatalog(name: String): BuyServicesActivity {
        signIn()
        val tab = openBuyTab()
        // Waits for three laid-out child views, so all three rows exist before one is clicked.
        waitUntil { tab.findViewById<RecyclerView>(R.id.categoryList)?.childCount == 3 }
        val categories = tab.requireViewById<RecyclerView>(R.id.categoryList)
        (0 until 3).map { categories.getChildAt(it) as TextView }.single { it.text == name }.performClick()
        // The tap only records the start; the catalog is built from that recorded intent.
        return Robolectric.buildActivity(BuyServicesActivity::class.java, shadowOf(tab).nextStartedActivityForResult.intent).setup().get()
    }

    /** Taps the catalog's row [position] once it is on screen: what that starts. */
    private fun BuyServicesActivity.tapRow(position: Int): Intent {
        val list = findViewById<RecyclerView>(android.R.id.list)
        // Rows get view holders only once laid out, so the row is scrolled to and awaited before
        // the click.
        list.scrollToPosition(position)
        waitUntil { list.findViewHolderForAdapterPosition(position) != null }
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        waitUntil { shadowOf(this).peekNextStartedActivityForResult() != null }
        return shadowOf(this).nextStartedActivityForResult.intent
    }

    @Test
    fun theBuyTabAsksToSignInThenListsTheCategories() {
        val signedOut = openBuyTab()
        waitUntil { app.getString(R.string.buy_sign_in) in signedOut.shownTexts() }

        signIn()
        val signedIn = openBuyTab()
        waitUntil { signedIn.findViewById<RecyclerView>(R.id.categoryList)?.adapter?.itemCount == 3 }
    }

    @Test
    fun aTapOnAServiceInTheCatalogLeadsToTheCheckout() {
        // Row 1 of Class passes is Drop-in Class, which the tap puts in u-1001's cart.
        val checkout = openCatalog("Class passes").tapRow(1)
        assertEquals(POSCheckoutActivity::class.java.name, checkout.component!!.className)
        assertEquals("Drop-in Class", server.state.members.getValue("u-1001").cart.packages.single().service.name)
    }

    @Test
    fun aMembershipOpensItsContractDetails() {
        val details = openCatalog("Memberships").tapRow(1)
        val screen = Robolectric.buildActivity(ContractDetailsActivity::class.java, details).setup().get()
        // The total is awaited until the contract details have loaded and show $141.90.
        waitUntil { screen.requireViewById<TextView>(R.id.view_todays_total_amount).text.toString() == "$141.90" }
        // The start date is today, formatted as MM/dd/yyyy in the default time zone.
        assertEquals(app.getString(R.string.contract_starts, SimpleDateFormat("MM/dd/yyyy").format(Date())),
            screen.requireViewById<TextView>(R.id.contract_details_payment_start_date).text.toString())
    }
}
