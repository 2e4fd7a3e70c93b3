/*
 * Checks the bottom navigation activity's tabs and its privacy notice. Before each test, location
 * 101 is written straight into the default shared preferences file. launch builds the activity
 * with the home flag and waits until the menu has items. The test checks the selected tab with
 * home disabled and the tab titles in order. It then checks that the privacy fragment is present
 * until PrivacyPolicyHelper.accept is called, after which a fresh launch shows none.
 */
package com.weldaza.fma.feature.navigation

import android.content.Context
import android.content.Intent
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.weldaza.akrfitness.R
import com.weldaza.fma.host.AppTestSupport.app
import com.weldaza.fma.host.AppTestSupport.waitUntil
import com.weldaza.fma.util.PrivacyPolicyHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BottomNavigationActivityTest {
    @Before
    fun chooseDowntown() {
        // The default preferences file is the package name plus _preferences. commit writes
        // synchronously, before the activity reads it.
        app.getSharedPreferences(app.packageName + "_preferences", Context.MODE_PRIVATE).edit()
            .putString("bma.gym_id", "101").commit()
    }

    private fun launch(homeEnabled: Boolean): BottomNavigationActivity {
        val intent = Intent(app, BottomNavigationActivity::class.java).putExtra("home_enabled", homeEnabled)
        val activity = Robolectric.buildActivity(BottomNavigationActivity::class.java, intent).setup().get()
        // The menu is filled after setup, so the test waits for at least one item.
        waitUntil { activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).menu.size() > 0 }
        return activity
    }

    private fun BottomNavigationActivity.tabs(): List<String> {
        val menu = findViewById<BottomNavigationView>(R.id.bottom_navigation).menu
        // Titles are read by index, in menu order.
        return (0 until menu.size()).map { menu.getItem(it).title.toString() }
    }

    private fun BottomNavigationActivity.currentTab(): Int =
        findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId

    @Test
    fun theTabsFollowTheStudiosSettingsAndThePrivacyNoticeShowsUntilAccepted() {
        val activity = launch(homeEnabled = false)
        // With home_enabled false, Book is selected first, though Home is still listed.
        assertEquals(R.id.book_nav, activity.currentTab())
        // the studio offers virtual wellness: the Video tab stands in the Buy tab's place
        assertEquals(
            listOf(R.string.navigation_tab_home, R.string.navigation_tab_book, R.string.navigation_tab_video,
                R.string.navigation_tab_profile, R.string.navigation_tab_more).map { app.getString(it) },
            activity.tabs(),
        )
        // The notice fragment is present by its tag because the policy has not been accepted yet.
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("privacy_policy_tag"))

        PrivacyPolicyHelper.accept(app)
        // A second activity launched after acceptance must not add the notice.
        assertNull(launch(homeEnabled = false).supportFragmentManager.findFragmentByTag("privacy_policy_tag"))
    }
}
