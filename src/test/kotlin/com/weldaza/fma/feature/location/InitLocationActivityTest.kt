/*
 * Robolectric tests of the first location choice. firstRun starts SplashActivity as the launcher
 * would, then follows the intent it starts into InitLocationActivity. It waits until the list
 * shows a location. startedActivities drains the application's queue of started activities. The
 * tests check three things: choosing a location saves it and moves to the main screen, choosing
 * offline shows the network error and saves nothing, and with no stored locations the picker
 * closes.
 */
package com.weldaza.fma.feature.location

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import app.gym.GymStore
import com.weldaza.fma.feature.profile.presentation.NetworkErrorDialogFragment
import com.weldaza.fma.feature.splash.SplashActivity
import com.weldaza.fma.host.AppTestSupport.app
import com.weldaza.fma.host.AppTestSupport.waitUntil
import com.weldaza.fma.views.InitLocationActivity
import org.junit.Assert.assertEquals
import org.koin.androidx.viewmodel.ext.android.getViewModel
import com.weldaza.fma.core.data.remote.model.Gym
import com.weldaza.fma.feature.location.presentation.viewmodel.LocationPickerV2ViewModel
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InitLocationActivityTest {
    @Before
    fun skipPlayServicesNotice() {
        // commit() writes synchronously, so the splash reads the flag as soon as it starts.
        app.getSharedPreferences("FMAPref", Context.MODE_PRIVATE).edit()
            .putBoolean("SplashActivity.DONT_SHOW_AGAIN_PREF", true).commit()
    }

    /** Starts the app as its launcher does and follows the splash to the location choice. */
    @OptIn(ExperimentalComposeUiApi::class)
    private fun firstRun(): InitLocationActivity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        var next: Intent? = null
        // The next activity may be started by the splash or by its application, so both queues are
        // polled; each read takes the intent off its queue.
        waitUntil { next = shadowOf(splash).nextStartedActivity ?: shadowOf(splash.application).nextStartedActivity; next != null }
        assertEquals(InitLocationActivity::class.java.name, next!!.component!!.className)
        val picker = Robolectric.buildActivity(InitLocationActivity::class.java, next).setup().get()
        // the list's new items wait for a measure pass that does not always come here
        val compose = ((picker.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(0) as ViewRootForTest)
        // Forces a measure and layout on each poll, then looks for a location's name among the
        // Compose nodes' texts.
        waitUntil { compose.measureAndLayoutForTest(); "AKR Fitness Eastside" in composeNodes(picker.window.decorView).flatMap { it.texts } }
        return picker
    }

    /**
     * Each nextStartedActivity call removes one intent, so the sequence ends at the first null
     * with the queue empty.
     */
    private fun startedActivities(): List<String> = generateSequence { shadowOf(app as android.app.Application).nextStartedActivity }
        .mapNotNull { it.component?.className }.toList()

    @Test
    fun firstRunChoosesALocationFromTheList() {
        val picker = firstRun()
        // Drains the starts from before the tap, so only later ones are collected.
        startedActivities()
        // Index 1 is the second "View details" button, which per the trailing note belongs to the
        // location saved as 102 below.
        clickText(picker.window.decorView, "View details", index = 1) // Downtown, Eastside, ...

        var started = emptyList<String>()
        // Results are accumulated, since each drain hands out an intent only once.
        waitUntil { started = started + startedActivities(); "com.weldaza.fma.feature.navigation.BottomNavigationActivity" in started }
        assertEquals("102", GymStore.getInstance(app).locationIdString)
        assertTrue(picker.isFinishing)
    }

    @Test
    fun choosingOfflineShowsTheNetworkError() {
        // One gym is stored directly, so the picker can be opened without the splash.
        GymStore.getInstance(app).gyms = listOf(Gym("101", "AKR Fitness Downtown", "AKR Fitness", "1"))
        val picker = Robolectric.buildActivity(InitLocationActivity::class.java).setup().get()
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        picker.getViewModel<LocationPickerV2ViewModel>().selectGym(101, save = true) // as "View details" does
        waitUntil { picker.supportFragmentManager.findFragmentByTag("LocationPicker.ErrorDialog") != null }
        assertTrue(picker.supportFragmentManager.findFragmentByTag("LocationPicker.ErrorDialog") is NetworkErrorDialogFragment)
        // The stored id still reads "-1", so the offline choice was not saved.
        assertEquals("-1", GymStore.getInstance(app).locationIdString)
    }

    @Test
    fun withoutStoredLocationsThePickerCloses() {
        val picker = Robolectric.buildActivity(InitLocationActivity::class.java).setup().get()
        // No gyms are stored in this test, so the picker finishes at once and starts nothing.
        assertTrue(picker.isFinishing)
        assertTrue(startedActivities().isEmpty())
    }
}
