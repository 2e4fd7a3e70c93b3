/*
 * Tests the signature screen for a contract already in member u-1001's cart. Signing sends three
 * touch events to the `SignatureView`, and agreeing triggers the toolbar's menu item. A drawn
 * signature is uploaded to the cart package and the screen finishes with `RESULT_OK`. An empty pad
 * stores nothing and the screen stays. When the server refuses, an error dialog shows, the pad is
 * cleared and the hint comes back.
 */
package com.weldaza.fma.views

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import com.weldaza.akrfitness.R
import com.weldaza.fma.feature.buy.BuyTestSupport.contractInCart
import com.weldaza.fma.feature.buy.BuyTestSupport.server
import com.weldaza.fma.feature.buy.BuyTestSupport.signIn
import com.weldaza.fma.host.AppTestSupport.app
import com.weldaza.fma.host.AppTestSupport.waitUntil
import com.weldaza.fma.views.widgets.SignatureView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Native graphics: the signature is really drawn and encoded as PNG. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ContractSignatureActivityTest {
    /**
     * Signs in and puts a contract in the cart before building the screen, then idles the main
     * looper so its initial posted work has run.
     */
    private fun open(): ContractSignatureActivity {
        signIn()
        val intent = ContractSignatureActivity.createIntent(app, contractInCart())
        return Robolectric.buildActivity(ContractSignatureActivity::class.java, intent).setup().get()
            .also { shadowOf(Looper.getMainLooper()).idle() }
    }

    private fun ContractSignatureActivity.sign() {
        val pad = requireViewById<SignatureView>(R.id.signature_view)
        // All three events share one down time and event time; only the action and position
        // differ.
        val t = SystemClock.uptimeMillis()
        // The stroke goes down at (20,10), moves to (120,60) and lifts at (200,100), since y is x
        // / 2 and meta state is 0.
        listOf(MotionEvent.ACTION_DOWN to 20f, MotionEvent.ACTION_MOVE to 120f, MotionEvent.ACTION_UP to 200f).forEach { (action, x) ->
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, x / 2, 0))
        }
    }

    /**
     * `performIdentifierAction` triggers the menu item as if it were tapped.
     */
    private fun ContractSignatureActivity.agree() =
        requireViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menu_item, 0)

    /**
     * `single()` fails the test unless the cart holds exactly one package.
     */
    private fun contract() = server.state.members.getValue("u-1001").cart.packages.single()

    @Test
    fun signedContractIsUploadedAndTheScreenFinishes() {
        val screen = open()
        screen.sign()
        // The hint is hidden once something has been drawn.
        assertEquals(View.GONE, screen.requireViewById<View>(R.id.sign_here_hint).visibility)
        screen.agree()
        waitUntil { screen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // The upload stored a signature on the server's cart package.
        assertNotNull(contract().signature)
    }

    @Test
    fun unsignedOrRefusedSignatureIsNotTaken() {
        val screen = open()
        // Agreeing with an empty pad takes no signature and leaves the screen open.
        screen.agree()
        assertNull(contract().signature)
        assertFalse(screen.isFinishing)

        // the cart was emptied meanwhile (another device): the server refuses, the pad is cleared for a new try
        server.state.members.getValue("u-1001").cart.packages.clear()
        screen.sign()
        screen.agree()
        waitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        // After the refusal the pad holds no signature, ready for another try.
        assertFalse(screen.requireViewById<SignatureView>(R.id.signature_view).hasSignature())
        assertEquals(View.VISIBLE, screen.requireViewById<View>(R.id.sign_here_hint).visibility)
        assertTrue(!screen.isFinishing)
    }
}
