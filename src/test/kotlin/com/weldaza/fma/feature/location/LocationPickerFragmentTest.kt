/*
 * Checks the older spinner-based location picker, hosted as a fragment in a bare activity, with
 * three gyms put in GymStore before it opens. The main path selects a state and waits for the
 * studio spinner to refill for that state. It then picks a studio, waits for save to enable, and
 * checks that the next activity is bottom navigation with 102 stored. The failure path stops the
 * server first and waits for the error dialog among the fragment's child fragments.
 */
package com.weldaza.fma.feature.location

import android.content.Intent
import android.widget.Button
import android.widget.Spinner
import androidx.fragment.app.FragmentActivity
import app.gym.GymStore
import com.weldaza.fma.core.data.remote.model.Gym
import com.weldaza.akrfitness.R
import com.weldaza.fma.host.AppTestSupport.app
import com.weldaza.fma.host.AppTestSupport.nextStarted
import com.weldaza.fma.host.AppTestSupport.waitUntil
import com.weldaza.fma.host.HostApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The older first-run choice: country, state and studio spinners. */
@RunWith(RobolectricTestRunner::class)
class LocationPickerFragmentTest {
    private fun open(): FragmentActivity {
        // the splash has stored the studio's locations
        GymStore.getInstance(app).gyms = listOf(101, 102, 103).map { Gym(it.toString(), "AKR Fitness", "AKR Fitness", "1") }
        return Robolectric.buildActivity(FragmentActivity::class.java).setup().get().also {
            it.setTheme(R.style.FitnessBmaTheme)
            it.supportFragmentManager.beginTransaction().add(android.R.id.content, LocationPickerFragment()).commitNow()
        }
    }

    @Test
    fun choosesAStudioByStateAndGoesOn() {
        val activity = open()
        val state = activity.findViewById<Spinner>(R.id.state)
        val studio = activity.findViewById<Spinner>(R.id.studio)
        // Position 0 is a hint row, so a count of three means two states. Index 2 selects the
        // second of them, WA by the note.
        waitUntil { state.adapter?.count == 3 } // hint, OR, WA
        state.setSelection(2)
        // The studio list refills for the chosen state: two studios plus the hint.
        waitUntil { studio.adapter?.count == 3 } // hint, Downtown, Eastside
        assertEquals("AKR Fitness Eastside", studio.adapter.getItem(2).toString())
        studio.setSelection(2)
        val save = activity.findViewById<Button>(R.id.saveLocation)
        // save stays disabled until a studio is chosen, so it is polled.
        waitUntil { save.isEnabled }
        save.performClick()
        var next: Intent? = null
        // next is set inside the poll so the loop can test it for null.
        waitUntil { next = nextStarted(activity); next != null }
        assertEquals("com.weldaza.fma.feature.navigation.BottomNavigationActivity", next!!.component!!.className)
        assertEquals("102", GymStore.getInstance(app).locationIdString)
    }

    @Test
    fun unreachableServerShowsTheError() {
        HostApplication.server!!.stop()
        val activity = open()
        val fragment = activity.supportFragmentManager.fragments.single()
        // The error dialog is a tagged child of the picker fragment, not of the activity.
        waitUntil { fragment.childFragmentManager.findFragmentByTag("LocationPickerFragment.ErrorDialog") != null }
    }
}
