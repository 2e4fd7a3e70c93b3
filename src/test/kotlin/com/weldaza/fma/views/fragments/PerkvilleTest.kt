/*
 * Exercises the member points screens under Robolectric against the server held by
 * HostApplication: sending the join invitation, redeeming points for a perk, listing vouchers, and
 * the join offer shown to a member who has not joined. openPerkville builds the bottom-navigation
 * activity, switches to the More tab and navigates to the points screen. It returns the
 * NavController together with a lambda that re-reads the host's primary fragment, because
 * navigation replaces that fragment between steps. nextDialog and redeem count the dialogs already
 * shown before an action and then wait for a newer showing AlertDialog that has a message, which
 * skips dialogs without one. rows forces a measure and layout so that view holders exist before
 * they are read.
 */
package com.weldaza.fma.views.fragments

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.weldaza.akrfitness.R
import com.weldaza.fma.feature.buy.BuyTestSupport
import com.weldaza.fma.feature.home.chooseLocation
import com.weldaza.fma.feature.navigation.BottomNavigationActivity
import com.weldaza.fma.feature.navigation.MoreFragmentDirections
import com.weldaza.fma.host.AppTestSupport.app
import com.weldaza.fma.host.AppTestSupport.waitUntil
import com.weldaza.fma.host.HostApplication
import com.weldaza.fma.host.NavHostActivity
import com.weldaza.fma.util.PrivacyPolicyHelper
import com.weldaza.standin.PerkvilleVoucher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PerkvilleTest {
    private fun sendInvitation(view: View): String {
        // Counts the dialogs shown so far, so the wait below only ends on a dialog opened by this
        // click.
        val shown = ShadowDialog.getShownDialogs().size
        view.findViewById<Button>(R.id.send_email)!!.performClick()
        waitUntil { ShadowDialog.getShownDialogs().size > shown }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Dismisses the dialog after reading its message, so the next call starts with no dialog
        // showing.
        return dialog.findViewById<TextView>(android.R.id.message)!!.text.toString().also { dialog.dismiss() }
    }

    @Test
    fun perkvilleInvitesAMemberOnce() {
        BuyTestSupport.signIn("u-1001")
        // Opens the subscribe fragment directly in a navigation host, without going through the
        // More tab.
        val view = NavHostActivity.open(PerkvilleSubscribeFragment::class.java).childFragmentManager.primaryNavigationFragment!!.requireView()
        val email = view.findViewById<TextView>(R.id.email)!!
        // The email field fills in only after loading, so the test waits before reading it.
        waitUntil { email.text.isNotEmpty() }
        assertEquals("alex@example.com", email.text.toString())

        assertEquals(app.getString(R.string.pkv_subscription_success), sendInvitation(view))
        // The server records the member's id after the first send.
        assertEquals(setOf("u-1001"), HostApplication.server!!.state.perkvilleInvitations)

        // A second send for the same member yields the already-sent message instead of the success
        // text.
        assertEquals("An invitation was already sent to alex@example.com.", sendInvitation(view))
    }

    /** Opens Perkville from the More tab for [memberId]; returns the navigation and the screen shown. */
    private fun openPerkville(memberId: String): Pair<NavController, () -> Fragment> {
        BuyTestSupport.signIn(memberId)
        chooseLocation(101)
        // These steps run before the activity is built, so it starts with a member, a location and
        // the accepted policy already in place.
        PrivacyPolicyHelper.accept(app)
        val intent = Intent(app, BottomNavigationActivity::class.java).putExtra("home_enabled", true)
        // setup() drives the activity through create, start and resume.
        val activity = Robolectric.buildActivity(BottomNavigationActivity::class.java, intent).setup().get()
        val tabs = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)!!
        // The tab can only be selected once the menu has items.
        waitUntil { tabs.menu.size() > 0 }
        tabs.selectedItemId = R.id.more_nav
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        host.navController.navigate(MoreFragmentDirections.actionMoreFragmentToPerkvilleMainFragment())
        // The lambda is evaluated on each call, so callers always get the currently shown
        // fragment.
        return host.navController to { host.childFragmentManager.primaryNavigationFragment!! }
    }

    private fun RecyclerView.rows(): List<View> {
        measure(0, 0)
        // Measuring and laying out into a 1000 by 3000 box lets the list bind rows without a real
        // window; any row with no holder after that is dropped by mapNotNull.
        layout(0, 0, 1000, 3000)
        return (0 until adapter!!.itemCount).mapNotNull { findViewHolderForAdapterPosition(it)?.itemView }
    }

    /**
     * Rows without a view of that id are skipped.
     */
    private fun RecyclerView.texts(id: Int) = rows().mapNotNull { it.findViewById<TextView>(id)?.text?.toString() }

    /** The next dialog [action] shows (progress spinners aside), and its message. */
    private fun nextDialog(action: () -> Unit): Pair<AlertDialog, String> {
        val shown = ShadowDialog.getShownDialogs().size
        action()
        val message = { dialog: AlertDialog -> dialog.findViewById<TextView>(android.R.id.message)?.text?.toString() }
        // Looks only at dialogs shown after the count taken before action, and takes the last one
        // that is still showing and has a message.
        val next = { ShadowDialog.getShownDialogs().drop(shown).filterIsInstance<AlertDialog>().lastOrNull { it.isShowing && message(it) != null } }
        waitUntil { next() != null }
        // Calls next() again after the wait and pairs the dialog with its message.
        return next()!!.let { it to message(it)!! }
    }

    /** Redeems the perk [title] from the redeem screen's [list]: the dialog with Perkville's answer, and its message. */
    private fun redeem(list: RecyclerView, title: String): Pair<AlertDialog, String> {
        // The first dialog is the confirmation; first throws NoSuchElementException if no row
        // shows that perk name.
        val (confirm, _) = nextDialog { list.rows().first { it.findViewById<TextView>(R.id.perk_name)?.text?.toString() == title }.performClick() }
        // Confirming yields the dialog carrying the server's answer.
        return nextDialog { confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick() }
    }

    @Test
    fun aMemberRedeemsPointsForAPerkAndFindsTheVoucher() {
        val (nav, screen) = openPerkville("u-1001")
        // The redeem button only becomes visible after the points have loaded.
        waitUntil { screen().view?.findViewById<View>(R.id.perkville_redeem)?.isVisible == true }
        assertEquals("You have 600 points", screen().requireView().findViewById<TextView>(R.id.perkville_points)!!.text.toString())
        screen().requireView().findViewById<View>(R.id.perkville_redeem)!!.performClick()
        waitUntil { screen() is PerkvilleRedeemFragment && screen().view != null }
        val perks = screen().requireView().findViewById<RecyclerView>(android.R.id.list)!!
        waitUntil { perks.adapter != null }
        assertEquals(listOf("Free smoothie", "Free class pass", "Studio hoodie"), perks.texts(R.id.perk_name))
        val (refusal, refused) = redeem(perks, "Studio hoodie")
        assertEquals(app.getString(R.string.pkv_voucher_message_not_enough), refused)
        refusal.dismiss()
        // A refused redemption leaves the balance at 600.
        assertEquals(600, HostApplication.server!!.state.perkvillePoints["u-1001"])

        val (success, created) = redeem(perks, "Free class pass")
        assertEquals(app.getString(R.string.pkv_voucher_created), created)
        // Pressing the positive button on the success dialog moves on to the vouchers screen.
        success.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { screen() is PerkvilleVouchersFragment && screen().view != null }
        // The balance falls from 600 to 100, so the class pass cost 500 points.
        assertEquals(100, HostApplication.server!!.state.perkvillePoints["u-1001"])
        val vouchers = screen().requireView().findViewById<RecyclerView>(android.R.id.list)!!
        waitUntil { vouchers.adapter?.itemCount == 1 }
        assertEquals(listOf("Free class pass"), vouchers.texts(R.id.voucher_title))

        // a voucher redeemed elsewhere (expiring sooner) shows, first, once the list is pulled down
        HostApplication.server!!.state.perkvilleVouchers.getValue("u-1001") += PerkvilleVoucher(1, "Free smoothie", 100, "2026-01-01", "2026-01-31")
        (screen() as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // onRefresh is the listener the pull-down gesture calls, so invoking it directly reloads
        // the list; the wait ends when both vouchers are present.
        waitUntil { vouchers.adapter?.itemCount == 2 }
        // The voucher added on the server is expected ahead of the existing one.
        assertEquals(listOf("Free smoothie", "Free class pass"), vouchers.texts(R.id.voucher_title))
    }

    @Test
    fun aMemberWhoHasNotJoinedIsOfferedToJoin() {
        // Member u-1003 has not joined, so the join offer must appear instead of the points view.
        val (nav, screen) = openPerkville("u-1003")
        waitUntil { screen().view?.findViewById<View>(R.id.perkville_join)?.isVisible == true }
        assertFalse(screen().requireView().findViewById<View>(R.id.perkville_redeem)!!.isVisible)
        // Neither redeem nor vouchers may be offered before joining.
        assertFalse(screen().requireView().findViewById<View>(R.id.perkville_vouchers)!!.isVisible)
        screen().requireView().findViewById<View>(R.id.perkville_join)!!.performClick()
        // The join click navigates to the subscribe destination.
        assertEquals(R.id.perkvilleSubscribeFragment, nav.currentDestination?.id)
    }
}
