/*
 * Robolectric tests of the home tab in BottomNavigationActivity. Each test opens the activity
 * through openHome, then polls the view tree for text with withText. The tests cover cancelling
 * the next visit from its card, switching the greeting to a family member through a popup, and
 * showing the see-more and edit-review entries once a past visit has a review.
 */
package com.weldaza.fma.feature.home

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.binding.NoUpcomingVisitBinding
import androidx.core.view.children
import androidx.databinding.DataBindingUtil
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.weldaza.akrfitness.R
import com.weldaza.fma.feature.location.signIn
import com.weldaza.fma.feature.navigation.BottomNavigationActivity
import com.weldaza.fma.host.AppTestSupport.app
import com.weldaza.fma.host.AppTestSupport.waitUntil
import com.weldaza.fma.util.PrivacyPolicyHelper
import com.weldaza.standin.VisitReview
import com.weldaza.standin.VisitStatus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {
    /**
     * The three steps before launch store the location, the session and the policy acceptance that
     * the home screen reads. setup() then takes the activity through create, start and resume.
     */
    private fun openHome(): BottomNavigationActivity {
        chooseLocation(101)
        signIn("u-1001")
        PrivacyPolicyHelper.accept(app)
        val intent = Intent(app, BottomNavigationActivity::class.java).putExtra("home_enabled", true)
        return Robolectric.buildActivity(BottomNavigationActivity::class.java, intent).setup().get()
    }

    /**
     * A depth-first search that returns the first TextView, in child order, whose text equals the
     * given string exactly, or null if there is none.
     */
    private fun View.withText(text: String): View? = when {
        (this as? TextView)?.text?.toString() == text -> this
        this is ViewGroup -> children.firstNotNullOfOrNull { it.withText(text) }
        else -> null
    }

    @Test
    fun theMainScreenOpensOnHomeAndTheNextVisitIsCancelledFromItsCard() {
        // outside the late-cancel window, with no other visit before it
        serverTimeAt(upcomingVisits().first { it.name == "Boxing Basics" }.start.minusHours(13))
        // The visit is kept so its status on the server can be checked after the cancel.
        val visit = onlyUpcoming("Boxing Basics")
        val activity = openHome()
        val modules = activity.findViewById<RecyclerView>(R.id.home_module_list)
        waitUntil { modules.childCount > 0 && activity.findViewById<TextView>(R.id.next_visit_retry) != null }
        assertEquals(R.id.home_nav, activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId)

        // Tapping this view opens a confirmation dialog, and that dialog's positive button
        // performs the cancel.
        activity.findViewById<TextView>(R.id.next_visit_retry).performClick()
        waitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Both conditions must hold: the server marks the visit cancelled and the card's view
        // leaves the screen.
        waitUntil { visit.status == VisitStatus.CANCELLED && activity.findViewById<TextView>(R.id.next_visit_retry) == null }
        // the card that takes its place binds its title as its title
        waitUntil { activity.window.decorView.withText(app.getString(R.string.no_upcoming_visit)) != null }
        val title = activity.window.decorView.withText(app.getString(R.string.no_upcoming_visit))!!
        // The binding found from the text view must hold that same view as its titleText.
        assertEquals(title, DataBindingUtil.findBinding<NoUpcomingVisitBinding>(title)!!.titleText)
    }

    @Test
    fun theGreetingSwitchesToAFamilyMember() {
        val activity = openHome()
        waitUntil { activity.window.decorView.withText("Hi, Alex") != null }
        activity.window.decorView.withText("Hi, Alex")!!.performClick()
        // The popup is its own window, outside the activity's decor view, so the search goes
        // through the window manager's views.
        val popup = { Shadow.extract<ShadowWindowManagerImpl>(activity.windowManager).views.firstNotNullOfOrNull { it.withText("Sam Rivera") } }
        waitUntil { popup() != null }
        (popup()!!.parent as View).performClick()
        waitUntil { activity.window.decorView.withText("Hi, Sam") != null }
    }

    @Test
    @Config(qualifiers = "h2000dp")
    fun homeOffersMoreUpcomingClassesAndEditingAFiveStarReview() {
        // last() throws if no visit has ended by server time; the last one that has ended gets a
        // five-star review.
        serverVisits().last { !it.end.isAfter(serverNow()) }.review = VisitReview(9100, 5, "Loved it")
        val decor = openHome().window.decorView
        val editReview = app.getString(R.string.edit_review_button)
        waitUntil { decor.withText(editReview) != null && decor.withText(app.getString(R.string.see_more)) != null }
        assertEquals(View.VISIBLE, decor.withText(app.getString(R.string.see_more))!!.visibility)
        assertEquals(View.VISIBLE, decor.withText(editReview)!!.visibility)
    }
}
