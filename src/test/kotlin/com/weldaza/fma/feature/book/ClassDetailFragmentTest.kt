/*
 * Robolectric tests of the class detail screen, run against the in-process server from
 * HostApplication. slot picks a future day of a named class at location 101 with an empty roster
 * and builds its id from the date and schedule index. openFromBookTab chooses the location,
 * optionally signs in and starts BottomNavigationActivity. openAgain then selects the slot's date
 * on the Book tab and navigates to the class as a row tap would. It waits until the detail is
 * initialized and shows its book or cancel button. The tests press those buttons, answer dialogs,
 * and check the server's rosters, waitlists and visits, the share and calendar results, and the
 * activities started to buy or to sign in.
 */
package com.weldaza.fma.feature.book

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.provider.CalendarContract
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.browser.customtabs.CustomTabsService
import androidx.core.view.children
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.weldaza.akrfitness.R
import com.weldaza.fma.feature.authentication.AuthenticationActivity
import com.weldaza.fma.feature.book.classes.BookClassesFragment
import com.weldaza.fma.feature.book.data.ClassDetailService
import com.weldaza.fma.feature.buy.BuyServicesActivity
import com.weldaza.fma.feature.home.chooseLocation
import com.weldaza.fma.feature.home.presentation.ClassDetailsActivity
import com.weldaza.fma.feature.home.serverTimeAt
import com.weldaza.fma.feature.location.clickText
import com.weldaza.fma.feature.location.composeNodes
import com.weldaza.fma.feature.location.signIn
import com.weldaza.fma.feature.location.texts
import com.weldaza.fma.feature.navigation.BottomNavigationActivity
import com.weldaza.fma.host.AppTestSupport.app
import com.weldaza.fma.host.AppTestSupport.waitUntil
import com.weldaza.fma.host.HostApplication
import com.weldaza.fma.util.PrivacyPolicyHelper
import com.weldaza.standin.MemberPass
import com.weldaza.standin.VisitStatus
import com.mindbodyonline.domain.ClassTypeObject
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboCursor
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class ClassDetailFragmentTest {
    /**
     * A getter, so each access reads the server of the current application.
     */
    private val server get() = HostApplication.server!!

    /** The next occurrence (at least two days ahead) of [name] at the Downtown location. */
    private class Slot(val id: Long, val name: String, val date: LocalDate, val start: ZonedDateTime)

    /**
     * Takes the first schedule entry at location 101 whose class description has this name. index
     * is that entry's position in the schedule and becomes part of the id.
     */
    private fun slot(name: String): Slot {
        val (index, entry) = server.studio.schedule.withIndex().first { (_, entry) ->
            entry.locationId == 101 && server.studio.classDescriptions.first { it.id == entry.classDescriptionId }.name == name
        }
        /**
         * The id is year times a million plus month times ten thousand plus day times a hundred
         * plus index. For example, month 3, day 4 and index 3 add 30_403. The id is unique while
         * the index stays below 100.
         */
        fun id(date: LocalDate) = date.year * 1_000_000L + date.monthValue * 10_000L + date.dayOfMonth * 100L + index
        // the first such class from the day after tomorrow that no member of studio.json is booked into
        val date = generateSequence(LocalDate.now().plusDays(2)) { it.plusDays(1) }
            .first { it.dayOfWeek.name in entry.days && server.state.rosters[id(it)].isNullOrEmpty() }
        val zone = ZoneId.of(server.studio.location(101)!!.timezoneId)
        /**
         * The start joins the date with the entry's local time in the location's zone.
         */
        return Slot(id(date), name, date, date.atTime(LocalTime.parse(entry.time)).atZone(zone))
    }

    private lateinit var activity: BottomNavigationActivity
    private val host get() = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
    /**
     * The fragment currently on top of the nav host, re-read on every access because navigation
     * replaces it.
     */
    private val shown get() = host.childFragmentManager.primaryNavigationFragment
    private val screen: View get() = activity.window.decorView

    /** The main screen's Book tab for [memberId]; the class [slot] opened from its day's list. */
    private fun openFromBookTab(slot: Slot, memberId: String? = "u-1001"): ClassDetailFragment {
        chooseLocation(101)
        // A null memberId leaves the app signed out.
        memberId?.let(::signIn)
        PrivacyPolicyHelper.accept(app)
        // no browser offering Custom Tabs on the device
        shadowOf(app as android.app.Application).declareActionUnbindable(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION)
        activity = Robolectric.buildActivity(BottomNavigationActivity::class.java, Intent(app, BottomNavigationActivity::class.java))
            .setup().get()
        return openAgain(slot)
    }

    private fun openAgain(slot: Slot): ClassDetailFragment {
        lateinit var tab: BookClassesFragment
        // The classes tab is looked up as f0 in BookFragment's child manager, so the wait lasts
        // until the Book screen and its first tab are present.
        waitUntil { ((shown as? BookFragment)?.childFragmentManager?.findFragmentByTag("f0") as? BookClassesFragment)?.also { tab = it } != null }
        tab.dateSelector.selectDate(slot.date)
        // Waits until the selected day's list contains this slot's id.
        waitUntil { tab.bookClassesViewModel.classes.value?.any { it.id == slot.id } == true }
        // what tapping the class's row does
        with(tab) { requireView().navigateToClassDetail(bookClassesViewModel.classes.value!!.first { it.id == slot.id }) }
        // The detail counts as ready once its view model is initialized and either the book or the
        // cancel button is shown, because a booked or waitlisted class shows cancel.
        waitUntil {
            (shown as? ClassDetailFragment)?.takeIf { it.classDetailViewModel.isInitialized.value == true } != null &&
                (button(R.id.book_button).isShown || button(R.id.cancel_button).isShown)
        }
        return shown as ClassDetailFragment
    }

    /**
     * Reads the button from whichever fragment is shown now, so the !! throws if none is.
     */
    private fun button(id: Int): TextView = shown!!.requireView().findViewById(id)

    /**
     * Collects texts from plain views recursively, for view-based screens and alert dialogs;
     * compose content is read with composeNodes instead.
     */
    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> children.flatMap { it.texts() }.toList()
        else -> emptyList()
    }

    private fun latestAlert() = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * Waits for an alert dialog to show, then clicks the given button, such as BUTTON_POSITIVE.
     */
    private fun answerLatestAlert(which: Int) {
        waitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        latestAlert().getButton(which).performClick()
    }

    @Test
    fun aClassIsBookedFromTheBookTabThroughItsDetailToTheSuccessSheet() {
        val slot = slot("Morning Spin")
        openFromBookTab(slot)
        val detail = shown!!.requireView().texts()
        // Each expected text is also the assertion's message, so a failure names the text that is
        // missing.
        listOf("Morning Spin", "Maya Ortiz", "AKR Fitness Downtown").forEach { text -> assertTrue(text, detail.any { text in it }) }
        assertEquals(app.getString(R.string.action_book_now), button(R.id.book_button).text.toString())

        button(R.id.book_button).performClick()
        waitUntil { (ShadowDialog.getLatestDialog() as? BottomSheetDialog)?.isShowing == true }
        // The booking leaves member 1001 alone on the roster, which slot chose empty.
        assertEquals(listOf("1001"), server.state.rosters[slot.id])
        assertTrue(server.state.visits.of("1001").any { it.classId == slot.id && it.status == VisitStatus.BOOKED })
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        val sheetTexts = composeNodes(sheet.window!!.decorView).flatMap { it.texts }
        assertTrue(sheetTexts.contains(app.getString(R.string.class_booked_invite_a_friend)))

        // invite a friend: the class's (shortened) link shared
        clickText(sheet.window!!.decorView, app.getString(R.string.invite_a_friend))
        var share: Intent? = null
        waitUntil { shadowOf(activity).nextStartedActivity?.also { share = it } != null }
        // The invite is shared through a chooser intent.
        assertEquals(Intent.ACTION_CHOOSER, share!!.action)

        // add to calendar: the permissions, then the calendar chosen
        shadowOf(activity.application).grantPermissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR)
        // Calendar queries are answered with one calendar, id 7, so the chooser list holds a
        // single row.
        shadowOf(app.contentResolver).setCursor(CalendarContract.Calendars.CONTENT_URI,
            RoboCursor().apply { setColumnNames(listOf("_id", "calendar_displayName")); setResults(arrayOf(arrayOf<Any>(7L, "Personal"))) })
        clickText(sheet.window!!.decorView, app.getString(R.string.add_to_calendar))
        // Waits until that one calendar is listed before clicking it.
        waitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.listView?.count == 1 }
        latestAlert().listView.let { it.performItemClick(it, 0, 0) }
        waitUntil { shadowOf(app.contentResolver).insertStatements.isNotEmpty() }
        val event = shadowOf(app.contentResolver).insertStatements.single().contentValues
        // The inserted event goes to calendar 7 with the class name as its title.
        assertEquals(listOf(7L, "Morning Spin"), listOf(event.getAsLong(CalendarContract.Events.CALENDAR_ID), event.getAsString(CalendarContract.Events.TITLE)))

        // closing the sheet goes back to the schedule
        sheet.dismiss()
        waitUntil { shown is BookFragment }
    }

    @Test
    fun aFullClassIsJoinedOnItsWaitlist() {
        val slot = slot("HIIT Circuit")
        // With members 1002 and 1003 on the roster, the button is expected to offer the waitlist.
        // The roster map holds CopyOnWriteArrayList values, so the list is built as one.
        server.state.rosters[slot.id] = CopyOnWriteArrayList(listOf("1002", "1003"))
        openFromBookTab(slot)
        assertEquals(app.getString(R.string.class_waitlist_button), button(R.id.book_button).text.toString())

        button(R.id.book_button).performClick()
        // Joining the waitlist returns to the Book screen and shows no sheet.
        waitUntil { shown is BookFragment }
        assertEquals(listOf("1001"), server.state.waitlists[slot.id])
        assertTrue(server.state.visits.of("1001").any { it.classId == slot.id && it.status == VisitStatus.WAITLISTED })

        // on the waitlist the class offers to leave it
        openAgain(slot)
        assertEquals(app.getString(R.string.class_cancel_waitlist_button), button(R.id.cancel_button).text.toString())
        button(R.id.cancel_button).performClick()
        // Leaving the waitlist asks for confirmation first.
        answerLatestAlert(AlertDialog.BUTTON_POSITIVE)
        waitUntil { shown is BookFragment }
        assertTrue(server.state.waitlists[slot.id].isNullOrEmpty())
    }

    @Test
    fun cancellingWithinTheLateCancelWindowAsksToConfirmTheLateCancel() {
        val slot = slot("Morning Spin")
        chooseLocation(101)
        signIn("u-1001")
        // The booking is made directly through ClassDetailService, so the detail opens already
        // booked.
        runBlocking { GlobalContext.get().get<ClassDetailService>().book(slot.id, null) }
        // Server time is set to two hours before the class starts.
        serverTimeAt(slot.start.minusHours(2))
        openFromBookTab(slot)
        assertEquals(app.getString(R.string.cancel_button), button(R.id.cancel_button).text.toString())

        button(R.id.cancel_button).performClick()
        // The first confirmation is for the cancel itself.
        answerLatestAlert(AlertDialog.BUTTON_POSITIVE)
        // The second dialog is recognised by its late-cancel message before it is accepted.
        waitUntil { latestAlert().isShowing && app.getString(R.string.class_late_cancel_message) in latestAlert().window!!.decorView.texts() }
        answerLatestAlert(AlertDialog.BUTTON_POSITIVE)
        waitUntil { shown is BookFragment }
        // last picks the newest visit recorded for the class.
        assertEquals(VisitStatus.LATE_CANCELLED, server.state.visits.all.last { it.classId == slot.id }.status)
    }

    @Test
    fun withoutAPassBookingOpensTheBuyScreenAndBooksOnceBought() {
        val slot = slot("Morning Spin")
        // Member u-1002 starts without a pass that lets this class be booked.
        val fragment = openFromBookTab(slot, "u-1002")

        button(R.id.book_button).performClick()
        var buy: Intent? = null
        // Booking without a pass starts the buy screen for a result.
        waitUntil { shadowOf(activity).nextStartedActivityForResult?.intent?.also { buy = it } != null }
        assertEquals(BuyServicesActivity::class.java.name, buy!!.component!!.className)
        // The class is passed as a serializable ClassTypeObject whose id is the slot id narrowed
        // to Int.
        assertEquals(slot.id.toInt(), (buy!!.extras!!.getSerializable("posServicesFragment_ARG_CLASS") as ClassTypeObject).id)
        assertTrue(server.state.rosters[slot.id].isNullOrEmpty())

        // bought: back on the class, which now books with the new pass
        server.state.members.getValue("u-1002").passes += MemberPass(402, 5, LocalDate.now())
        // Delivers a result for the recorded buy intent; the test then waits for the detail to
        // finish loading before booking again.
        shadowOf(activity).receiveResult(buy, 555, null)
        waitUntil { fragment.classDetailViewModel.isLoading.value == false }
        button(R.id.book_button).performClick()
        waitUntil { server.state.rosters[slot.id] == listOf("1002") }
    }

    @Test
    fun aSignedOutMemberSignsInAndTheBookingGoesOn() {
        val slot = slot("Morning Spin")
        openFromBookTab(slot, memberId = null)

        button(R.id.book_button).performClick()
        var login: Intent? = null
        // Booking while signed out starts AuthenticationActivity for a result.
        waitUntil { shadowOf(activity).nextStartedActivityForResult?.intent?.also { login = it } != null }
        assertEquals(AuthenticationActivity::class.java.name, login!!.component!!.className)
        // Sign-in is done through the helper, and RESULT_OK is then delivered to the activity. The
        // booking goes on to the success sheet without another tap.
        signIn("u-1001")
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, null)
        waitUntil { (ShadowDialog.getLatestDialog() as? BottomSheetDialog)?.isShowing == true }
        assertEquals(listOf("1001"), server.state.rosters[slot.id])
    }

    @Test
    fun homesNextVisitOpensItsClassOnAScreenOfItsOwn() {
        chooseLocation(101)
        signIn("u-1001")
        PrivacyPolicyHelper.accept(app)
        shadowOf(app as android.app.Application).declareActionUnbindable(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION)
        // The member's first visit that has not yet ended at the server's current time.
        val next = server.state.visits.of("1001").first { it.end.isAfter(server.state.visits.now()) }
        activity = Robolectric.buildActivity(BottomNavigationActivity::class.java,
            Intent(app, BottomNavigationActivity::class.java).putExtra("home_enabled", true)).setup().get()
        waitUntil { activity.findViewById<View>(R.id.next_visit_action) != null }

        (activity.findViewById<View>(R.id.next_visit_action).parent as View).performClick()
        var opened: Intent? = null
        waitUntil { shadowOf(activity).nextStartedActivity?.also { opened = it } != null }
        assertEquals(ClassDetailsActivity::class.java.name, opened!!.component!!.className)
        // The recorded intent is used to build ClassDetailsActivity directly, because Robolectric
        // records the start without launching it.
        val details = Robolectric.buildActivity(ClassDetailsActivity::class.java, opened).setup().get()
        val host = details.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        waitUntil { (host.childFragmentManager.primaryNavigationFragment as? ClassDetailFragment)?.classDetailViewModel?.isInitialized?.value == true }
        val detail = host.childFragmentManager.primaryNavigationFragment as ClassDetailFragment
        // The detail shows the class of that next visit.
        assertEquals(next.classId, detail.classDetailViewModel.classEntity.value!!.classId)
        assertTrue(details.window.decorView.texts().any { next.name in it })
    }
}
