/*
 * Drives the course enrollment detail screen under Robolectric against the server held by
 * HostApplication, editing its state before a step and reading it back afterwards. Each test
 * starts from courseDetail, which signs in, opens the Book navigation graph, turns the pager to
 * its enrollments page and clicks the first row, so that the detail fragment becomes the
 * navigation host's primary fragment. book presses the detail's primary button, successDialog
 * waits for the AlertDialog that follows, and enrolledSessions reads the member's active visits of
 * the course from the server state. The tests cover booking with a pass, the purchase detour when
 * no pass fits, adding sessions to the calendar, and the share and instructor actions.
 */
package com.weldaza.fma.views.fragments

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import app.binding.ScheduleEnrollmentDetailBinding
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import androidx.viewpager2.widget.ViewPager2
import com.weldaza.akrfitness.R
import com.weldaza.fma.feature.book.BookFragment
import com.weldaza.fma.feature.buy.BuyTestSupport
import com.weldaza.fma.host.AppTestSupport.app
import com.weldaza.fma.host.AppTestSupport.nextStarted
import com.weldaza.fma.host.AppTestSupport.waitUntil
import com.weldaza.fma.host.HostApplication
import com.weldaza.fma.host.NavHostActivity
import androidx.browser.customtabs.CustomTabsService
import com.weldaza.fma.model.ClassSchedule
import com.weldaza.fma.util.CalendarHelperTest
import com.weldaza.standin.MemberPass
import java.time.DayOfWeek
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import android.widget.TextView
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class EnrollmentDetailTest {
    /**
     * A getter rather than a stored value, so each read fetches the server current at that moment;
     * the !! fails at once if the application has none.
     */
    private val server get() = HostApplication.server!!
    /**
     * Assigned by courseDetail, so it can only be read after that has run in the same test.
     */
    private lateinit var host: NavHostFragment

    /** Signed in at Downtown, the Book tab's enrollments tab, and the course's detail opened from it. */
    private fun courseDetail(): ScheduleEnrollmentDetailFragment {
        // The tests then give passes to member u-1001 and read client 1001's visits, so they
        // depend on this default sign-in being that member.
        BuyTestSupport.signIn()
        // Makes bindService calls for the Custom Tabs connection action return false in the shadow
        // application instead of connecting.
        shadowOf(app as android.app.Application).declareActionUnbindable(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION)
        // The returned host is kept in the field so that later steps can check its navController.
        host = NavHostActivity.open(R.navigation.book_nav_graph, R.id.navigationBook, Bundle())
        val book = host.childFragmentManager.primaryNavigationFragment as BookFragment
        // ViewPager2's FragmentStateAdapter tags each page "f" plus its item id, which by default
        // is the position, so page 3 is looked up below as "f3".
        book.requireView().requireViewById<ViewPager2>(R.id.tabViewPager).currentItem = 3
        lateinit var list: EnrollmentsFragment
        // Polls until the page fragment exists and its adapter is set; the also stores the
        // fragment into list as a side effect, so list is assigned before the wait ends.
        waitUntil { (book.childFragmentManager.findFragmentByTag("f3") as? EnrollmentsFragment)?.also { list = it }?.adapter != null }
        // Guards the click below: item 0 must be the course that the later assertions look up by
        // name.
        assertEquals("Intro to Lifting", (list.adapter as com.weldaza.fma.views.fragments.adapters.EnrollmentAdapter).let { (it.getItem(0) as ClassSchedule).classDescription.name })
        list.recyclerView.scrollToPosition(0)
        // A view holder exists only once the RecyclerView has laid out that position, so the wait
        // sits between the scroll and the click.
        waitUntil { list.recyclerView.findViewHolderForAdapterPosition(0) != null }
        list.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Runs the queued main-looper work so the navigation transaction has finished before the
        // destination is checked.
        ShadowLooper.idleMainLooper()
        assertEquals(R.id.scheduleEnrollmentDetail, host.navController.currentDestination?.id)
        // The cast throws ClassCastException if any other fragment is primary.
        return host.childFragmentManager.primaryNavigationFragment as ScheduleEnrollmentDetailFragment
    }

    private fun book(detail: ScheduleEnrollmentDetailFragment) {
        val button = detail.requireView().findViewById<Button>(R.id.primary_button)
        // Checks that the button offers booking, so a screen showing some other action fails here
        // rather than at a later step.
        assertEquals(app.getString(R.string.action_book), button.text.toString())
        button.performClick()
    }

    /**
     * Only active visits of client 1001 with the course's name count, so cancelled visits and
     * those of other members are ignored.
     */
    private fun enrolledSessions() = server.state.visits.all.filter { it.clientId == "1001" && it.isActive && it.name == "Intro to Lifting" }

    private fun successDialog(): AlertDialog {
        // Waits until the newest dialog is a showing AlertDialog; any other kind of dialog shown
        // meanwhile does not end the wait.
        waitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    @Test
    fun anEnrollmentOfTheBookTabIsBookedFromItsDetail() {
        // The pass is added before the screen opens, so pressing book enrolls directly instead of
        // taking the purchase path.
        server.state.members.getValue("u-1001").passes += MemberPass(403, 0, LocalDate.now()) // unlimited, courses too
        val detail = courseDetail()
        book(detail)
        val dialog = successDialog()

        assertEquals(app.getString(R.string.enrollment_booked_success, "Intro to Lifting"),
            dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // every session still to come of its four weeks, on its Sundays
        val sessions = enrolledSessions()
        // The range allows for one of the course's four sessions already lying in the past.
        assertTrue(sessions.size in 3..4)
        assertTrue(sessions.all { it.start.dayOfWeek == DayOfWeek.SUNDAY && it.start.isAfter(server.state.visits.now()) })
    }

    @Test
    fun paymentRequiredOpensTheBuyScreenAndBooksOnceBought() {
        // No pass is added here, so the book press must take the payment path.
        val detail = courseDetail()
        book(detail)
        lateinit var buy: Intent
        // Captures the next started intent through also once one appears.
        waitUntil { nextStarted(detail.requireActivity())?.also { buy = it } != null }
        assertEquals("com.weldaza.fma.feature.buy.BuyServicesActivity", buy.component?.className)
        val course = buy.getParcelableExtra<ClassSchedule>("posServicesFragment_ARG_ENROLLMENT")!!
        assertEquals("Intro to Lifting", course.classDescription.name)
        // Nothing may be booked before the purchase completes.
        assertTrue(enrolledSessions().isEmpty())

        // bought: a course session pass for each session still to come, and the services screen answers 555
        repeat(4) { server.state.members.getValue("u-1001").passes += MemberPass(405, 1, LocalDate.now()) }
        // Delivers result code 555 for the buy intent back to the activity; the test expects this
        // to lead to the booking.
        shadowOf(detail.requireActivity()).receiveResult(buy, 555, Intent())
        ShadowLooper.idleMainLooper()
        (detail.childFragmentManager.findFragmentByTag("ScheduleEnrollmentDetail.CHECKOUT_SUCCESS_TAG") as DialogFragment).dismiss()
        // Once the checkout dialog is dismissed, the booking's own success dialog must follow.
        successDialog()
        assertTrue(enrolledSessions().isNotEmpty())
    }

    @Test
    fun theBookedEnrollmentIsAddedToTheCalendar() {
        server.state.members.getValue("u-1001").passes += MemberPass(403, 0, LocalDate.now())
        // Registers the fake provider under the calendar authority that CalendarContract uses, so
        // the app's event inserts land in provider.events.
        val provider = Robolectric.setupContentProvider(CalendarHelperTest.FakeCalendarProvider::class.java, "com.android.calendar")
        // Both permissions are granted up front, so no permission prompt interrupts the flow.
        shadowOf(app as android.app.Application).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        val detail = courseDetail()
        book(detail)
        successDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick() // add reminder
        ShadowLooper.idleMainLooper()
        // The calendar chooser is a framework android.app.AlertDialog rather than an appcompat
        // one, which is why ShadowAlertDialog fetches it.
        val chooser = ShadowAlertDialog.getLatestAlertDialog() as android.app.AlertDialog
        // Picks the first entry of the chooser's list.
        shadowOf(chooser.listView).performItemClick(0)
        waitUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.calendar_added_success) }

        // each booked session is in the calendar
        val starts = provider.events.filter { it.getAsString(android.provider.CalendarContract.Events.TITLE) == "Intro to Lifting" }
            .map { it.getAsLong(android.provider.CalendarContract.Events.DTSTART) }
        // Compares epoch milliseconds: each active session's start, taken as an instant, must
        // equal the DTSTART of some event titled with the course.
        assertTrue(enrolledSessions().all { it.start.toInstant().toEpochMilli() in starts })
    }

    @Test
    fun shareAndTheStaffRowOpenTheirScreens() {
        val detail = courseDetail()
        detail.onMenuItemClick(RoboMenuItem(R.id.share))
        val share = nextStarted(detail.requireActivity())!!
        // Accepts either a direct send intent or a chooser wrapping one.
        assertTrue(share.action == Intent.ACTION_SEND || share.action == Intent.ACTION_CHOOSER)

        // the instructor's row opens their profile
        val binding = ScheduleEnrollmentDetailFragment::class.java.getDeclaredField("binding").apply { isAccessible = true }
            .get(detail) as ScheduleEnrollmentDetailBinding
        // The binding field is private, so it is read through reflection; clicking timeLayout is
        // what opens the instructor's profile.
        binding.timeLayout.performClick()
        ShadowLooper.idleMainLooper()
        val staff = nextStarted(detail.requireActivity())!!
        assertEquals("com.weldaza.fma.feature.staff.StaffActivity", staff.component?.className)
        // The default of 0 makes a missing staff_id extra fail the comparison with 12.
        assertEquals(12L, staff.getLongExtra("staff_id", 0))
    }
}
