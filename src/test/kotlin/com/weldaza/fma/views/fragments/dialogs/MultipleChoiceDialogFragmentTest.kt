/*
 * Robolectric tests of the multiple-choice dialog on its own, hosted by a bare AppCompatActivity.
 * showFilter opens it with three coaches, no earlier choice and multiple-choice mode. Its listener
 * stores the confirmed items in confirmed, so a test can tell whether Apply passed a choice on.
 * One test clears "all", checks a single coach and expects only that coach back. The other clears
 * "all", checks nothing, and expects a toast instead of a call to the listener.
 */
package com.weldaza.fma.views.fragments.dialogs

import android.content.DialogInterface
import android.os.Bundle
import android.widget.CheckBox
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.weldaza.akrfitness.R
import java.io.Serializable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MultipleChoiceDialogFragmentTest {
    /**
     * Sets the theme before super.onCreate, so the activity and the dialogs it shows are built
     * with the app's theme.
     */
    class Host : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(R.style.FitnessBmaTheme)
            super.onCreate(savedInstanceState)
        }
    }

    /**
     * Being a data class, Coach compares by name, so the confirmed item can be checked against a
     * new Coach("Daniel Kim").
     */
    data class Coach(private val name: String) : MultipleChoiceDialogFragment.NamedItem, Serializable {
        override fun getName() = name
    }

    private val coaches = listOf(Coach("Maya Ortiz"), Coach("Daniel Kim"), Coach("Priya Shah"))
    /**
     * Stays null unless the dialog's listener fires; applyingWithNothingCheckedAsksForAChoice
     * relies on that.
     */
    private var confirmed: List<Any>? = null

    private fun showFilter(): AlertDialog {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val dialog = MultipleChoiceDialogFragment.newInstance("Staff", coaches, emptyList<Coach>(), ListView.CHOICE_MODE_MULTIPLE,
            MultipleChoiceDialogFragment.SelectionListener<Any> { confirmed = it })
        dialog.show(host.supportFragmentManager, "filter")
        // Runs the show transaction at once, then the posted main-looper work, so dialog.dialog
        // exists when it is read.
        host.supportFragmentManager.executePendingTransactions()
        ShadowLooper.idleMainLooper()
        return dialog.dialog as AlertDialog
    }

    @Test
    fun staffFilterConfirmsTheCheckedInstructors() {
        val dialog = showFilter()
        dialog.findViewById<android.view.View>(R.id.allStaffLayout)!!.performClick() // clear "all"
        // Position 1 is Daniel Kim in the coaches list.
        dialog.findViewById<ListView>(R.id.staffListView)!!.setItemChecked(1, true)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()

        assertEquals(listOf(Coach("Daniel Kim")), confirmed)
    }

    @Test
    fun applyingWithNothingCheckedAsksForAChoice() {
        val dialog = showFilter()
        assertEquals(true, dialog.findViewById<CheckBox>(R.id.allStaffCheckbox)!!.isChecked) // no earlier choice: all checked
        dialog.findViewById<android.view.View>(R.id.allStaffLayout)!!.performClick()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()

        assertNull(confirmed)
        assertEquals("Please select at least one item", ShadowToast.getTextOfLatestToast())
    }
}
