/*
 * Checks the contact screen for a location by hosting ContactFragment in a bare FragmentActivity,
 * through a NavHostFragment whose one-destination graph is built in code. open stores the location
 * id, then sets the graph, which starts ContactFragment. It idles the main looper so the
 * navigation transaction finishes before the fragment is read. texts flattens a view tree into its
 * TextView strings. The tests wait on these strings for loaded content, or for an error dialog
 * after the server is stopped.
 */
package com.weldaza.fma.feature.location

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphNavigator
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import app.gym.GymStore
import com.weldaza.akrfitness.R
import com.weldaza.fma.host.AppTestSupport.app
import com.weldaza.fma.host.AppTestSupport.waitUntil
import com.weldaza.fma.host.HostApplication
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ContactFragmentTest {
    /** Opens the contact screen of the Downtown location as More's navigation does. */
    private fun open(): ContactFragment {
        // Set before navigation creates the fragment.
        GymStore.getInstance(app).setGymId("101")
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setTheme(R.style.FitnessBmaTheme)
        val host = NavHostFragment()
        // commitNow attaches the host synchronously, so its navController is usable on the next
        // lines.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        val provider = host.navController.navigatorProvider
        // The destination comes from FragmentNavigator, so navigating to it adds a ContactFragment
        // instance found by class name.
        val contact = provider.getNavigator(FragmentNavigator::class.java).createDestination().apply {
            id = R.id.contactFragment
            setClassName(ContactFragment::class.java.name)
        }
        host.navController.graph = NavGraph(provider.getNavigator(NavGraphNavigator::class.java)).apply {
            addDestination(contact)
            setStartDestination(R.id.contactFragment)
        }
        // Navigation commits its fragment transaction on the main looper. Idling runs it, so the
        // child fragment exists before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        // single() fails unless the host holds exactly one fragment.
        return host.childFragmentManager.fragments.single() as ContactFragment
    }

    /**
     * Depth-first in child order. A TextView gives its text, and other leaf views give nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun showsTheLocationsAddressHoursAndLinks() {
        val fragment = open()
        val list = fragment.requireView().findViewById<ViewGroup>(android.R.id.list)
        // Hours appears only after the data arrives, so it marks the list as filled before the
        // rest is read.
        waitUntil { "Hours" in texts(list) }
        val shown = texts(list)
        // shown.toString() is the failure message, so a failure prints every text found.
        assertTrue(shown.toString(), "120 Main Street\nSeattle, WA 98101" in shown)
        assertTrue("6:00 AM - 9:00 PM" in shown && "Closed" in shown)
        assertTrue("Free parking in the garage on 2nd Avenue." in shown)
        assertTrue(listOf("Call 206-555-0101", "Instagram", "Facebook").all { it in shown })
    }

    @Test
    fun unreachableServerShowsAnError() {
        // The server is stopped before open, so the screen's first request fails.
        HostApplication.server!!.stop()
        open()
        val title = app.getString(R.string.dialog_error_title)
        // A dialog matches only while it is still showing and only if the error title appears
        // anywhere in its window.
        waitUntil { ShadowDialog.getShownDialogs().any { it.isShowing && title in texts(it.window!!.decorView) } }
    }
}
