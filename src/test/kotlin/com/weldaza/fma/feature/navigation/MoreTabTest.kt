/*
 * Checks the More tab of the bottom-navigation screen end to end under Robolectric: the rows it
 * shows a signed-in member, the move to the settings screen, and a sign-in round trip through the
 * authentication screen that ends back on More and Home. Each test first seeds the state it needs,
 * such as the chosen location, the session, the stored identity and the accepted privacy policy.
 * Only then does it build BottomNavigationActivity with the home flag, so the screens read that
 * state as they start. The two private helpers gather visible text from Compose nodes and
 * TextViews, and switch tabs once the menu item exists.
 */
package com.weldaza.fma.feature.navigation

import android.content.Intent
import androidx.core.view.allViews
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson
import com.weldaza.akrfitness.R
import com.weldaza.fma.core.di.userStorageQualifier
import com.weldaza.fma.feature.authentication.domain.IdentityUserId
import com.weldaza.fma.feature.authentication.AuthTestSupport.screen
import com.weldaza.fma.feature.authentication.AuthTestSupport.signIn
import com.weldaza.fma.feature.authentication.AuthenticationActivity
import com.weldaza.fma.feature.home.chooseLocation
import com.weldaza.fma.feature.home.presentation.adapters.HomeModuleListAdapter
import com.weldaza.fma.feature.home.presentation.viewmodel.LastVisitViewModel
import com.weldaza.fma.feature.home.presentation.viewmodel.NextVisitViewModel
import com.weldaza.fma.feature.location.clickText
import com.weldaza.fma.feature.location.composeNodes
import com.weldaza.fma.feature.location.texts
import com.weldaza.fma.feature.login.LoginFragment
import com.weldaza.fma.feature.location.signIn
import com.weldaza.fma.feature.profile.domain.interactor.UserIdentityInfo
import com.weldaza.fma.feature.settings.SettingsFragment
import com.weldaza.fma.host.AppTestSupport.app
import com.weldaza.fma.host.AppTestSupport.mainThreadCrashes
import com.weldaza.fma.host.AppTestSupport.nextStarted
import com.weldaza.fma.host.AppTestSupport.waitUntil
import com.weldaza.fma.util.PrivacyPolicyHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import preferences.KeyedPreferenceStorage

@RunWith(RobolectricTestRunner::class)
class MoreTabTest {
    /**
     * Texts come from two sources because the screen mixes Compose content with classic Views.
     * Only Views that are shown count, so a hidden TextView cannot satisfy a wait. The Compose
     * texts are taken without that filter.
     */
    private fun BottomNavigationActivity.texts(): List<String> = composeNodes(window.decorView).flatMap { it.texts } +
        window.decorView.allViews.filter { it.isShown }.mapNotNull { (it as? TextView)?.text?.toString() }.toList()

    private fun BottomNavigationActivity.openTab(id: Int) {
        val tabs = findViewById<BottomNavigationView>(R.id.bottom_navigation)
        // The wait comes before selecting because the menu may be filled after setup.
        // BottomNavigationView ignores a selectedItemId that has no matching item, so selecting
        // too early would leave the tab unchanged.
        waitUntil { tabs.menu.findItem(id) != null }
        tabs.selectedItemId = id
    }

    @Test
    fun aMembersMenuFollowsTheStudiosSettingsAndOpensItsScreens() {
        // Eastside: What's hot on, reviews on, EAN-13 barcodes; the studio offers virtual wellness, so Buy is not a tab
        signIn("u-1001")
        // The location is chosen before the activity is built, so the menu is made from this
        // studio's settings.
        chooseLocation(102)
        // Writes the member's identity as Gson JSON into the user-scoped storage, where the
        // signed-in app would keep it, before any screen reads it.
        GlobalContext.get().get<KeyedPreferenceStorage>(userStorageQualifier)
            .set(Gson().toJson(UserIdentityInfo(IdentityUserId("u-1001"), "alex@example.com", "Alex", "Rivera")))
        PrivacyPolicyHelper.accept(app)
        // the member's client ID is no EAN-13: the header leaves the barcode out rather than ending the app
        val crashes = mainThreadCrashes()
        val intent = Intent(app, BottomNavigationActivity::class.java).putExtra("home_enabled", true)
        val activity = Robolectric.buildActivity(BottomNavigationActivity::class.java, intent).setup().get()
        activity.openTab(R.id.more_nav)

        // This is a lambda, not a val, because the More fragment's view may not exist yet. Each
        // call finds whichever RecyclerView is current.
        val list = { activity.findViewById<RecyclerView>(R.id.moreRecyclerView) }
        // The wait needs more than one row, so it does not end while the list holds a single row.
        waitUntil { (list()?.adapter?.itemCount ?: 0) > 1 }
        // the whole list on a tall screen
        list().measure(0, 0)
        list().layout(0, 0, 1000, 6000)
        // mapNotNull drops children that are not TextViews, such as the header. The expected list
        // therefore holds only link labels.
        val rows = { (0 until list().childCount).mapNotNull { list().getChildAt(it) as? TextView } }
        assertEquals(
            listOf("Updates", "Promotions", "Buy", "Perkville", "Reviews", "Location info", "Settings", "Sign out"),
            rows().map { it.text.toString() },
        )

        // Clicking a row navigates inside the nav host. The wait checks the host's primary
        // fragment, then the controller's current destination.
        rows().first { it.text == "Settings" }.performClick()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        waitUntil { host.childFragmentManager.primaryNavigationFragment is SettingsFragment }
        assertEquals(R.id.settingsFragment, host.navController.currentDestination?.id)
        assertEquals(emptyList<Throwable>(), crashes)
    }

    @Test
    fun signingInFromMoreShowsTheMemberOnHomeAndMore() {
        // There is no signIn here, so the member starts signed out and Home shows its sign-in
        // button.
        chooseLocation(101)
        PrivacyPolicyHelper.accept(app)
        val intent = Intent(app, BottomNavigationActivity::class.java).putExtra("home_enabled", true)
        val main = Robolectric.buildActivity(BottomNavigationActivity::class.java, intent).setup()
        val activity = main.get()
        val signInLabel = app.getString(R.string.sign_in_text)
        waitUntil { signInLabel in activity.texts() }
        // Counting, not just finding, catches a second sign-in button that Home might render.
        assertEquals("Home offers one sign-in button", 1, activity.texts().count { it == signInLabel })
        activity.openTab(R.id.more_nav)
        val signInCard = app.getString(R.string.youre_not_signed_in_message)
        val more = { activity.findViewById<RecyclerView>(R.id.moreRecyclerView) }
        // The signed-out card is Compose content inside the RecyclerView, so it is searched with
        // composeNodes. The null check covers the moment before the fragment's view exists.
        waitUntil { more() != null && signInCard in composeNodes(more()).flatMap { it.texts } }

        clickText(more(), app.getString(R.string.more_log_in))
        // nextStarted returns the intent of the authentication screen that the click started. The
        // !! fails the test if nothing was started.
        val signIn = nextStarted(activity)!!
        // The main activity is paused and stopped while the login screen is in front, as it would
        // be on a device. The later restart and resume let it reload with the new session.
        main.pause().stop()
        val login = Robolectric.buildActivity(AuthenticationActivity::class.java, signIn).setup().get()
        // Fills in and submits the login form. Waiting for isFinishing confirms that the
        // authentication screen closed itself after a successful sign-in.
        login.screen<LoginFragment>().signIn("alex@example.com", "Passw0rd!")
        waitUntil { login.isFinishing }
        main.restart().resume()

        // Unlike the first test, nothing writes the identity storage here. The name and the client
        // ID must therefore come from the sign-in itself.
        waitUntil { "Alex Rivera" in activity.texts() }
        assertTrue(app.getString(R.string.client_id_label, "1001") in activity.texts())
        activity.openTab(R.id.home_nav)
        waitUntil { "Hi, Alex" in activity.texts() }
        assertFalse(signInLabel in activity.texts())
        // Home's modules are the member's, without a pull to refresh
        val modules = { (activity.findViewById<RecyclerView>(R.id.home_module_list).adapter as HomeModuleListAdapter).currentList }
        // currentList is read again on each poll. The wait passes once the adapter holds both a
        // next-visit module and a last-visit module.
        waitUntil { modules().any { it is NextVisitViewModel } && modules().any { it is LastVisitViewModel } }
    }
}
