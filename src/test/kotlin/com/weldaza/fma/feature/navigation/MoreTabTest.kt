package com.weldaza.fma.feature.navigation

import android.content.Intent
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson
import com.weldaza.akrfitness.R
import com.weldaza.fma.core.di.userStorageQualifier
import com.weldaza.fma.feature.authentication.domain.IdentityUserId
import com.weldaza.fma.feature.home.chooseLocation
import com.weldaza.fma.feature.location.signIn
import com.weldaza.fma.feature.profile.domain.interactor.UserIdentityInfo
import com.weldaza.fma.feature.settings.SettingsFragment
import com.weldaza.fma.host.AppTestSupport.app
import com.weldaza.fma.host.AppTestSupport.waitUntil
import com.weldaza.fma.util.PrivacyPolicyHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import preferences.KeyedPreferenceStorage

@RunWith(RobolectricTestRunner::class)
class MoreTabTest {
    @Test
    fun aMembersMenuFollowsTheStudiosSettingsAndOpensItsScreens() {
        // Downtown: What's hot on, reviews on; the studio offers virtual wellness, so Buy is not a tab
        signIn("u-1001")
        chooseLocation(101)
        GlobalContext.get().get<KeyedPreferenceStorage>(userStorageQualifier)
            .set(Gson().toJson(UserIdentityInfo(IdentityUserId("u-1001"), "alex@example.com", "Alex", "Rivera")))
        PrivacyPolicyHelper.accept(app)
        val intent = Intent(app, BottomNavigationActivity::class.java).putExtra("home_enabled", true)
        val activity = Robolectric.buildActivity(BottomNavigationActivity::class.java, intent).setup().get()
        val tabs = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        waitUntil { tabs.menu.findItem(R.id.more_nav) != null }
        tabs.selectedItemId = R.id.more_nav

        val list = { activity.findViewById<RecyclerView>(R.id.moreRecyclerView) }
        waitUntil { (list()?.adapter?.itemCount ?: 0) > 1 }
        // the whole list on a tall screen
        list().measure(0, 0)
        list().layout(0, 0, 1000, 6000)
        val rows = { (0 until list().childCount).mapNotNull { list().getChildAt(it) as? TextView } }
        assertEquals(
            listOf("Updates", "Promotions", "Buy", "Perkville", "Reviews", "Location info", "Settings", "Sign out"),
            rows().map { it.text.toString() },
        )

        rows().first { it.text == "Settings" }.performClick()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        waitUntil { host.childFragmentManager.primaryNavigationFragment is SettingsFragment }
        assertEquals(R.id.settingsFragment, host.navController.currentDestination?.id)
    }
}
