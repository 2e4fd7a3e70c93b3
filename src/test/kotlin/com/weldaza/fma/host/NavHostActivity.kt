/*
 * A bare AppCompatActivity whose content is one FragmentContainerView. Both companion open methods
 * build it, add a NavHostFragment as the primary navigation fragment, give it a graph and idle the
 * main looper, so the start destination's fragment exists on return. One inflates an app graph and
 * makes the given destination its start; the other wraps a single fragment class in a
 * one-destination graph.
 */
package com.weldaza.fma.host

import android.os.Bundle
import android.view.View
import androidx.annotation.IdRes
import androidx.annotation.NavigationRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.Fragment
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphNavigator
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import com.weldaza.akrfitness.R
import android.os.Looper
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Hosts one destination of a navigation graph, as the app's activities host their graphs. */
class NavHostActivity : AppCompatActivity() {
    /**
     * A fresh view id per activity, used both for the container view and in open's transaction.
     */
    val containerId = View.generateViewId()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate and setContentView, so the views created
        // afterwards use it.
        setTheme(R.style.FitnessBmaTheme)
        super.onCreate(savedInstanceState)
        setContentView(FragmentContainerView(this).apply { id = containerId })
    }

    companion object {
        /** Opens [destination] of [graph] with [args], and returns its NavHostFragment. */
        fun open(@NavigationRes graph: Int, @IdRes destination: Int, args: Bundle): NavHostFragment {
            val activity = Robolectric.buildActivity(NavHostActivity::class.java).setup().get()
            val host = NavHostFragment()
            // commitNow attaches the host synchronously, so its navController is ready on the next
            // line.
            activity.supportFragmentManager.beginTransaction().add(activity.containerId, host).setPrimaryNavigationFragment(host).commitNow()
            // Overriding the start destination lets any destination open directly, with args
            // passed to it as its arguments.
            val navGraph = host.navController.navInflater.inflate(graph).apply { setStartDestination(destination) }
            host.navController.setGraph(navGraph, args)
            // Runs the pending main-thread work, so the destination's fragment transaction is
            // done.
            shadowOf(Looper.getMainLooper()).idle()
            return host
        }

        /** Opens a graph of the one fragment [type] with [args], and returns its NavHostFragment. */
        fun open(type: Class<out Fragment>, args: Bundle = Bundle()): NavHostFragment {
            val activity = Robolectric.buildActivity(NavHostActivity::class.java).setup().get()
            val host = NavHostFragment()
            activity.supportFragmentManager.beginTransaction().add(activity.containerId, host).setPrimaryNavigationFragment(host).commitNow()
            val navigator = host.navController.navigatorProvider.getNavigator(FragmentNavigator::class.java)
            val graph = NavGraph(host.navController.navigatorProvider.getNavigator(NavGraphNavigator::class.java)).apply {
                // The single destination gets id 1, which is also set as the start destination.
                addDestination(navigator.createDestination().apply { id = 1; setClassName(type.name) })
                setStartDestination(1)
            }
            host.navController.setGraph(graph, args)
            shadowOf(Looper.getMainLooper()).idle()
            return host
        }
    }
}
