/*
 * Exercises two bottom sheets opened from a plain fragment in a themed bare activity: the quick
 * location picker and the alarm permission prompt. Each test takes the latest shown dialog and
 * waits for its Compose content to show a known text. It then clicks through clickText and checks
 * the stored location or the callback, and whether the sheet is still showing.
 */
package com.weldaza.fma.feature.location

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.gym.GymStore
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.weldaza.fma.feature.location.presentation.viewmodel.LocationQuickPickerViewModel
import com.weldaza.fma.feature.location.util.showBottomSheet
import com.weldaza.fma.feature.location.util.showQuickPickerBottomSheet
import com.weldaza.fma.host.AppTestSupport.app
import com.weldaza.fma.host.AppTestSupport.waitUntil
import locationpicker.LocationState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LocationBottomSheetsTest {
    private fun hostFragment(): Fragment {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setTheme(com.weldaza.akrfitness.R.style.FitnessBmaTheme)
        // commitNow adds the fragment synchronously, so it is attached when a sheet is shown from
        // it.
        return Fragment().also { activity.supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow() }
    }

    /**
     * Returns the newest shown dialog and fails if that dialog is not a BottomSheetDialog.
     */
    private fun sheet() = ShadowDialog.getLatestDialog() as BottomSheetDialog

    @Test
    fun quickSwitchFromTheBottomSheet() {
        val fragment = hostFragment()
        // Taken from the Koin container and passed to the sheet, so the test observes the same
        // instance the sheet uses.
        val viewModel = GlobalContext.get().get<LocationQuickPickerViewModel>()
        // Robolectric does not recompose a dialog window's content: the sheet opens once the list is there
        viewModel.load()
        // All three locations must be loaded before the sheet opens, as the note above explains.
        waitUntil { viewModel.locations.value!!.size == 3 }
        fragment.showQuickPickerBottomSheet(viewModel)
        val root = sheet().window!!.decorView
        waitUntil { "AKR Fitness Downtown" in composeNodes(root).flatMap { it.texts } }
        clickText(root, "AKR Fitness Downtown")
        // Success in result signals that the switch finished, so the store is checked only after
        // it.
        waitUntil { viewModel.result.value == LocationState.Success }
        assertEquals("101", GymStore.getInstance(app).locationIdString)
        // The sheet closes after the switch, not at click time, so its state is polled.
        waitUntil { !sheet().isShowing }
    }

    @Test
    fun decliningTheAlarmPermissionIsRemembered() {
        var denied = false
        // onGoToSettings does nothing here. Only the deny callback is tracked.
        showBottomSheet(hostFragment(), onGoToSettings = {}, onDeny = { denied = true })
        val root = sheet().window!!.decorView
        waitUntil { "Don't ask again" in composeNodes(root).flatMap { it.texts } }
        clickText(root, "Don't ask again")
        assertTrue(denied)
        // Asserted without waiting, so the click must dismiss the sheet before it returns.
        assertFalse(sheet().isShowing)
    }
}
