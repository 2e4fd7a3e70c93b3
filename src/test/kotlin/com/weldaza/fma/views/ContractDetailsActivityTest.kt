/*
 * Robolectric tests of ContractDetailsActivity opened for a contract package, checked against
 * member u-1001's cart on the test server. open builds the catalog package locally and starts the
 * screen with it. The tests follow the cart and the chain of result activities from terms to
 * signature to checkout. They also cover a start-date change that survives recreation and a
 * package the studio does not sell.
 */
package com.weldaza.fma.views

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.mindbodyonline.android.api.sales.model.pos.catalog.ContractItemMetadataTemplate
import com.mindbodyonline.android.api.sales.model.pos.packages.CatalogPackage
import com.mindbodyonline.android.api.sales.model.pos.packages.PackagePricing
import com.weldaza.akrfitness.R
import com.weldaza.fma.feature.buy.BuyTestSupport.server
import com.weldaza.fma.feature.buy.BuyTestSupport.signIn
import com.weldaza.fma.host.AppTestSupport.app
import com.weldaza.fma.host.AppTestSupport.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.math.BigDecimal
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class ContractDetailsActivityTest {
    /**
     * This is a getter, so each use reads the member's current state on the server, cart included.
     */
    private val member get() = server.state.members.getValue("u-1001")

    /** The contract screen for catalog package [id] as the catalog lists it, once the cart answered. */
    private fun open(id: String = "403"): ActivityController<ContractDetailsActivity> {
        signIn()
        val catalogPackage = CatalogPackage(id = id, name = "Unlimited Monthly",
            contractTemplate = ContractItemMetadataTemplate(description = "Twelve months of classes", startType = "FirstPurchase"),
            pricing = PackagePricing(BigDecimal("129.00"), BigDecimal("129.00"), BigDecimal("129.00")))
        // setup() takes the activity to resumed, and the returned controller lets a test recreate
        // or destroy it later.
        return Robolectric.buildActivity(ContractDetailsActivity::class.java,
            ContractDetailsActivity.createIntent(app, catalogPackage, "buy")).setup()
    }

    private fun ContractDetailsActivity.text(id: Int) = requireViewById<TextView>(id).text.toString()

    @Test
    fun contractGoesInTheCartThenTermsThenSignatureThenCheckout() {
        val screen = open().get()
        // The total appears only once the cart has answered, so this wait also shows the package
        // reached the cart.
        waitUntil { screen.text(R.id.view_todays_total_amount) == "$141.90" }
        assertEquals("Twelve months of classes", screen.text(R.id.contract_description))
        assertEquals("Unlimited Monthly", member.cart.packages.single().service.name)

        screen.requireViewById<View>(R.id.contract_details_button_next).performClick()
        // Each step is started for a result, and feeding RESULT_OK back starts the next step:
        // terms, then signature, then checkout.
        val terms = shadowOf(screen).nextStartedActivityForResult
        assertEquals(ContractTermsConditionsActivity::class.java.name, terms.intent.component!!.className)
        shadowOf(screen).receiveResult(terms.intent, Activity.RESULT_OK, null)
        val signature = shadowOf(screen).nextStartedActivityForResult
        assertEquals(ContractSignatureActivity::class.java.name, signature.intent.component!!.className)
        shadowOf(screen).receiveResult(signature.intent, Activity.RESULT_OK, null)
        assertEquals(POSCheckoutActivity::class.java.name, shadowOf(screen).nextStartedActivityForResult.intent.component!!.className)
    }

    @Test
    fun laterStartDateIsKeptAndLeavingTheScreenEmptiesTheCart() {
        val controller = open()
        waitUntil { member.cart.packages.isNotEmpty() && controller.get().text(R.id.view_todays_total_amount) == "$141.90" }
        controller.get().requireViewById<View>(R.id.contract_details_button_change_date).performClick()
        // Idling the main looper lets the picker's fragment transaction run before the recreate.
        shadowOf(Looper.getMainLooper()).idle()
        // the screen turns while the picker is open
        val screen = controller.recreate().get()
        shadowOf(Looper.getMainLooper()).idle()
        val start = LocalDate.now().plusDays(7)
        val picker = (screen.supportFragmentManager.findFragmentByTag("dialogExpDate") as DialogFragment).dialog as DatePickerDialog
        // DatePicker months start at 0, so a start date in March is passed as 2.
        picker.updateDate(start.year, start.monthValue - 1, start.dayOfMonth)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The chosen date must reach the server's cart as the package's start date.
        waitUntil { member.cart.packages.single().startDate == start }

        // Taking the screen through pause, stop and destroy must empty the cart on the server.
        controller.pause().stop().destroy()
        waitUntil { member.cart.packages.isEmpty() }
    }

    @Test
    fun packageTheStudioDoesNotSellShowsTheErrorAndNoWayOn() {
        val screen = open("999").get()
        waitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        // After the error the next button is gone and nothing has been added to the cart.
        assertEquals(View.GONE, screen.requireViewById<View>(R.id.contract_details_button_next).visibility)
        assertTrue(member.cart.packages.isEmpty())
    }
}
