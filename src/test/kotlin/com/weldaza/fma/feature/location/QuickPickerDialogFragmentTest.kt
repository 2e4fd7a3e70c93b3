/*
 * Tests the quick picker dialog fragment shown over a bare themed activity at location 101. open
 * registers a fragment-result listener on the activity's manager that decodes each result into the
 * result field. It then shows the dialog and runs pending transactions so its views exist. rows
 * forces a measure and layout of the RecyclerView and returns its child views. The tests cover
 * switching location, favourites narrowing the list with an other-locations link, and an error
 * view with retry when the server is stopped.
 */
package com.weldaza.fma.feature.location

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.gym.GymStore
import com.weldaza.akrfitness.R
import com.weldaza.fma.host.AppTestSupport.app
import com.weldaza.fma.host.AppTestSupport.waitUntil
import com.weldaza.fma.host.HostApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import android.widget.TextView

@RunWith(RobolectricTestRunner::class)
class QuickPickerDialogFragmentTest {
    /**
     * JUnit builds a new instance for each test, so this starts null every time.
     */
    private var result: QuickPickerDialogFragment.Result? = null

    /** Opens the quick picker over a screen, at the Downtown location; its results are kept in [result]. */
    private fun open(): QuickPickerDialogFragment {
        GymStore.getInstance(app).setGymId("101")
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setTheme(R.style.FitnessBmaTheme)
        // Registered before the dialog is shown, so no result is missed. The key must match the
        // one the fragment sends.
        activity.supportFragmentManager.setFragmentResultListener("location.quickpicker.dialog.result", activity) { _, bundle: Bundle ->
            result = QuickPickerDialogFragment.Result.fromBundle(bundle)
        }
        return QuickPickerDialogFragment.newInstance("More Screen").also {
            it.show(activity.supportFragmentManager, "quickPicker")
            // Runs the show transaction now, so the dialog and its views exist when open returns.
            activity.supportFragmentManager.executePendingTransactions()
        }
    }

    /**
     * The views live in the dialog's window, so they are looked up through the dialog.
     */
    private fun QuickPickerDialogFragment.view(id: Int): View = dialog!!.findViewById(id)

    private fun QuickPickerDialogFragment.rows(): List<View> = (view(R.id.list) as RecyclerView).let { list ->
        list.measure(0, 0); list.layout(0, 0, 320, 1000)
        (0 until list.childCount).map(list::getChildAt)
    }

    private fun View.title() = findViewById<TextView>(R.id.pickerTitle).text.toString()

    @Test
    fun switchesToAnotherLocation() {
        val picker = open()
        // Two rows, because the current location is shown apart from the list.
        waitUntil { picker.rows().size == 2 }
        assertEquals("AKR Fitness Downtown", picker.view(R.id.selectedLocationView).title())
        assertEquals(listOf("AKR Fitness Eastside", "AKR Fitness Portland"), picker.rows().map { it.title() })

        // Index 1 is Portland by the order asserted above, so 103 is expected in the store.
        picker.rows()[1].performClick()
        waitUntil { result is QuickPickerDialogFragment.Result.LocationSelected }
        assertEquals("103", GymStore.getInstance(app).locationIdString)
        // A removal in progress and a finished removal both count as dismissed.
        assertTrue(picker.isRemoving || !picker.isAdded)
    }

    @Test
    fun favouritesNarrowTheListAndOfferTheOthers() {
        val picker = open()
        waitUntil { picker.rows().size == 2 }
        // With no favourites, the other-locations link is hidden.
        assertFalse(picker.view(R.id.pickerOtherLocations).isVisible)
        // Starring Portland makes it a favourite for the next open.
        picker.rows()[1].findViewById<View>(R.id.pickerStar).performClick() // Portland
        picker.dismiss()

        // open registers the listener again on a new activity, and the result field is shared with
        // the first open.
        val again = open()
        // With a favourite set, only favourites are listed.
        waitUntil { again.rows().size == 1 }
        assertEquals("AKR Fitness Portland", again.rows()[0].title())
        assertTrue(again.view(R.id.pickerOtherLocations).isVisible)
        again.view(R.id.pickerOtherLocations).performClick()
        // Checked without waiting, so the link click must deliver OtherLocations before it
        // returns.
        assertEquals(QuickPickerDialogFragment.Result.OtherLocations, result)
    }

    @Test
    fun unreachableServerShowsTheErrorWithRetry() {
        HostApplication.server!!.stop()
        val picker = open()
        // The empty layout takes the list's place when loading fails.
        waitUntil { picker.view(R.id.emptyLayout).isVisible }
        assertFalse(picker.view(R.id.list).isVisible)
        assertTrue(picker.view(R.id.refreshButton).isVisible)
    }
}
