/*
 * Tests two `DialogFactory` builders hosted in a bare `FragmentActivity` styled with the app
 * theme. The purchase-complete dialog states the product and member name and dismisses itself
 * after a short delay, calling the dismiss callback. The action dialog passes its tag and the
 * pressed button to the listener and then closes.
 */
package com.weldaza.fma.util

import android.content.DialogInterface
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.weldaza.akrfitness.R
import com.weldaza.fma.host.AppTestSupport.waitUntil
import dialogs.ActionDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DialogFactoryTest {
    /**
     * The theme is set on the activity before any dialog is built from it.
     */
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        .also { it.setTheme(R.style.FitnessBmaTheme) }

    @Test
    fun purchaseCompleteConfirmationNamesTheMemberAndClosesByItself() {
        var dismissed = false
        // The arguments are the fragment manager, tag "done", the dismiss callback, the product
        // name and the member name. The last two are what the message below is built from.
        val dialog = DialogFactory.getPurchaseCompleteDialog(activity, activity.supportFragmentManager, "done",
            { dismissed = true }, "10 Class Pack", "Ana Lopez")
        dialog.show(activity.supportFragmentManager, "done")
        // Runs the pending fragment transaction so the dialog exists before its view is read.
        shadowOf(Looper.getMainLooper()).idle()
        val message = dialog.dialog!!.findViewById<TextView>(R.id.message)!!.text.toString()
        assertEquals("10 Class Pack was added to the account of Ana Lopez.", message)

        // Advances the paused main looper's clock by three seconds, running anything posted with a
        // delay up to then. The automatic close is expected within that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        waitUntil { dismissed }
    }

    @Test
    fun actionDialogReportsTheChosenButton() {
        var chosen: Int? = null
        // The listener checks that it receives the tag the dialog was shown with.
        val dialog = DialogFactory.getDialogWithAction(activity.supportFragmentManager, "confirm",
            R.string.add_payment_method_message, ActionDialogFragment.ActionListener { tag, which ->
                assertEquals("confirm", tag)
                chosen = which
            })
        dialog.show(activity.supportFragmentManager, "confirm")
        // Commits the show transaction so `dialog.dialog` is created and its buttons exist.
        shadowOf(Looper.getMainLooper()).idle()
        (dialog.dialog as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // Lets the click's follow-up work, such as the dismissal, run before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(DialogInterface.BUTTON_NEGATIVE, chosen)
        // After dismissal the `DialogFragment` may have dropped its dialog or merely hidden it.
        // Either state passes.
        assertTrue(dialog.dialog == null || !dialog.dialog!!.isShowing)
    }
}
