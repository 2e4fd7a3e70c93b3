package com.weldaza.fma.views

import android.app.Activity
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.weldaza.akrfitness.R
import com.weldaza.fma.feature.buy.BuyTestSupport.server
import com.weldaza.fma.feature.buy.BuyTestSupport.signIn
import com.weldaza.fma.host.AppTestSupport.app
import com.weldaza.fma.host.AppTestSupport.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AddPaymentCardActivityTest {
    /**
     * This is a getter, so each use rereads the member from the server state.
     */
    private val member get() = server.state.members.getValue("u-1001")

    private fun AddPaymentCardActivity.enter(number: String, month: String, year: String) {
        requireViewById<EditText>(R.id.card_number).setText(number)
        requireViewById<EditText>(R.id.card_exp_month).setText(month)
        requireViewById<EditText>(R.id.card_exp_year).setText(year)
        requireViewById<TextView>(R.id.card_save).performClick()
    }

    @Test
    fun studioRefusesAnInvalidNumberAndSavesAValidCard() {
        signIn()
        val screen = Robolectric.buildActivity(AddPaymentCardActivity::class.java,
            AddPaymentCardActivity.createIntent(app, "buy", true)).setup().get()
        val error = screen.requireViewById<TextView>(R.id.card_error)
        val saved = member.cards.size
        // This number fails the Luhn check, so no card is added.
        screen.enter("4111111111111112", "12", "2031")
        waitUntil { error.text.isNotEmpty() }
        assertEquals("The card number is not valid", error.text.toString())
        assertEquals(saved, member.cards.size)

        // billed to an address in the studio's country unless another is chosen
        waitUntil { screen.requireViewById<Spinner>(R.id.card_country).adapter?.count == 3 }
        // This number passes the check and is saved as MasterCard, last four 4444, country US.
        screen.enter("5555555555554444", "12", "2031")
        // The screen finishes with RESULT_OK only after the card is saved.
        waitUntil { screen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals(Triple("MasterCard", "4444", "US"), member.cards.last().let { Triple(it.cardType, it.lastFour, it.country) })
    }
}
