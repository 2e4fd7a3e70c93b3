/*
 * Tests recurring class sign-up starting from the class detail screen. Each test signs in at
 * Downtown, opens the detail of that Monday's Morning Spin through `NavHostActivity`, taps the
 * booking footer and waits for `ScheduleClassSignupFragment` to load its schedule. The interval,
 * day and date-range rows are driven through the pickers they open. Booking is checked against
 * server visits, the member's pass and the summary bottom sheet, and against calendar export
 * through the fake provider after calendar permission is granted. An empty day selection books
 * nothing and shows its message. The default time zone is switched to the studio's for each test
 * and restored afterwards.
 */
package com.weldaza.fma.views.fragments

import android.Manifest
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.provider.CalendarContract
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.browser.customtabs.CustomTabsService
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.datepicker.DateSelector
import com.google.android.material.datepicker.MaterialDatePicker
import com.weldaza.akrfitness.R
import com.weldaza.fma.feature.buy.BuyTestSupport.server
import com.weldaza.fma.feature.buy.BuyTestSupport.signIn
import com.weldaza.fma.feature.home.chooseLocation
import com.weldaza.fma.feature.location.clickText
import com.weldaza.fma.feature.location.composeNodes
import com.weldaza.fma.feature.location.texts
import com.weldaza.fma.host.AppTestSupport.app
import com.weldaza.fma.host.AppTestSupport.waitUntil
import com.weldaza.fma.host.NavHostActivity
import com.weldaza.fma.model.views.ReservationCellInfo
import com.weldaza.fma.util.CalendarHelperTest
import com.weldaza.standin.VisitStatus
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ClassSignupTest {
    /**
     * The studio location 101's time zone, read from the server on each access.
     */
    private val zone get() = ZoneId.of(server.studio.location(101)!!.timezoneId)

    /** A Monday at least two days ahead: its Morning Spin at Downtown (schedule entry 0) is the class signed up from. */
    private val monday get() = generateSequence(LocalDate.now(zone).plusDays(2)) { it.plusDays(1) }.first { it.dayOfWeek == DayOfWeek.MONDAY }

    /**
     * The day formatted as eight digits yyyyMMdd, times 100, so the last two digits are 00.
     */
    private fun classId(day: LocalDate) = day.format(DateTimeFormatter.BASIC_ISO_DATE).toLong() * 100

    /** The device keeps the studio's time zone (the legacy requests send the device's local times). */
    @Before
    fun studioTimeZone() = TimeZone.setDefault(TimeZone.getTimeZone(zone))

    @After
    fun restoreTimeZone() = TimeZone.setDefault(null)

    /** Signed in at Downtown, the class's detail; its footer opens the recurring sign-up, shown once the class's schedule loaded. */
    private fun signup(): ScheduleClassSignupFragment {
        signIn()
        chooseLocation()
        // Binding to the Custom Tabs service action fails in this app, so the detail screen's
        // attempt to connect does not bind.
        shadowOf(app as android.app.Application).declareActionUnbindable(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION)
        val host = NavHostActivity.open(R.navigation.book_nav_graph, R.id.classDetail,
            bundleOf("classInstanceId" to classId(monday), "siteId" to server.studio.siteId.toLong(), "region" to "schedule"))
        lateinit var footer: View
        // Polls until the current navigation fragment shows its booking footer, capturing that
        // view in `footer`.
        waitUntil { host.childFragmentManager.primaryNavigationFragment?.view?.findViewById<View>(R.id.booking_footer)?.takeIf { it.isShown }?.also { footer = it } != null }
        footer.performClick()
        // Runs the navigation to the sign-up screen queued by the click.
        ShadowLooper.idleMainLooper()
        val signup = host.childFragmentManager.primaryNavigationFragment as ScheduleClassSignupFragment
        // Reads the private `classSchedule` field by reflection; a non-null value marks the
        // schedule as loaded.
        val schedule = ScheduleClassSignupFragment::class.java.getDeclaredField("classSchedule").apply { isAccessible = true }
        waitUntil { schedule.get(signup) != null }
        return signup
    }

    private val ScheduleClassSignupFragment.rows get() = requireView().findViewById<ListView>(R.id.class_reservation_list)

    /**
     * Row items are `ReservationCellInfo`, and the cast fails for any other item type.
     */
    private fun ScheduleClassSignupFragment.rowText(position: Int) = (rows.adapter.getItem(position) as ReservationCellInfo).text

    /** Taps row [position] and returns the picker it opens. */
    private fun ScheduleClassSignupFragment.open(position: Int): DialogFragment {
        // Clicks through the `ListView`'s item-click path with no row view; only the position
        // reaches the listener.
        rows.performItemClick(null, position, position.toLong())
        ShadowLooper.idleMainLooper()
        // Pickers are shown in the activity's fragment manager, not the fragment's child manager,
        // under the tag "dialogFragment".
        return requireActivity().supportFragmentManager.findFragmentByTag("dialogFragment") as DialogFragment
    }

    /** In the day picker, toggles the days named [days] and confirms. */
    private fun ScheduleClassSignupFragment.toggleDays(vararg days: String) {
        // Row 1 opens the day picker.
        val dialog = open(1).dialog as AlertDialog
        val list = dialog.listView
        // For each name, clicks the first row whose item equals it, toggling that day. `first`
        // throws if the name is absent.
        days.forEach { day -> shadowOf(list).performItemClick((0 until list.count).first { list.adapter.getItem(it) == day }) }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
    }

    /**
     * Depth-first walk of the view tree, collecting every `NumberPicker` in order.
     */
    private fun numberPickers(view: View): List<NumberPicker> = when (view) {
        is NumberPicker -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { numberPickers(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun bookingSheet(): BottomSheetDialog {
        // Polls until a `BottomSheetDialog` is the latest dialog and is showing.
        waitUntil { (ShadowDialog.getLatestDialog() as? BottomSheetDialog)?.isShowing == true }
        return ShadowDialog.getLatestDialog() as BottomSheetDialog
    }

    @Test
    fun everyOtherWeekOnMondaysAndWednesdaysBooksThoseClassesAndSumsThemUp() {
        val signup = signup()
        // Row 1 starts as the class's own weekday.
        assertEquals("Mon", signup.rowText(1))
        // Morning Spin has open spots: the header does not call it full
        val header = signup.requireView().findViewById<TextView>(R.id.classLengthSpacesLeft).text.toString()
        // The header text doubles as the assertion message, so a failure shows what it said.
        assertTrue(header, !header.contains(app.getString(R.string.class_full)))
        signup.toggleDays("Wednesday")
        assertEquals("Monday-Wednesday", (signup.rows.adapter.getItem(1) as ReservationCellInfo).textDescription)
        // every 2 weeks
        val every = signup.open(0).dialog as AlertDialog
        // Setting the first picker to 1 yields the "2 weeks" text checked in row 0 below.
        numberPickers(every.window!!.decorView).first().value = 1
        every.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // from the class's Monday to the Wednesday two weeks on
        @Suppress("UNCHECKED_CAST")
        val picker = signup.open(3) as MaterialDatePicker<androidx.core.util.Pair<Long, Long>>
        // Reaches the picker's private selector by reflection and selects without touching the
        // calendar UI. The range selector takes the first pick as start and the second as end.
        val selector = MaterialDatePicker::class.java.getDeclaredField("dateSelector").apply { isAccessible = true }.get(picker) as DateSelector<*>
        // `MaterialDatePicker` selections are midnight UTC epoch millis, hence `ZoneOffset.UTC`
        // rather than the studio zone.
        listOf(monday, monday.plusDays(16)).forEach { selector.select(it.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()) }
        picker.requireDialog().findViewById<View>(com.google.android.material.R.id.confirm_button).performClick()
        ShadowLooper.idleMainLooper()
        // Every two weeks on Mon and Wed between offsets 0 and 16 gives days 0, 2, 14 and 16, with
        // the middle week skipped, so row 4 counts 4.
        assertEquals(listOf(app.getString(R.string.reservation_weeks_row, "2", "weeks"), "Mon - Wed", "4"),
            listOf(0, 1, 4).map { signup.rowText(it) })

        signup.requireView().findViewById<View>(R.id.bookAction).performClick()
        val sheet = bookingSheet()
        val days = listOf(monday, monday.plusDays(2), monday.plusDays(14), monday.plusDays(16))
        // Visits are read by client id "1001", keeping only booked Morning Spin entries.
        val booked = server.state.visits.of("1001").filter { it.status == VisitStatus.BOOKED && it.name == "Morning Spin" }
        assertEquals(days.map(::classId), booked.map { it.classId })
        // The member's single pass is expected to end with 7 − 4 = 3 remaining after the four
        // bookings.
        assertEquals(7 - 4, server.state.members.getValue("u-1001").passes.single().remaining)
        // The sheet is Compose content, so its texts are collected from the semantics nodes under
        // the decor view. It is expected to hold the summary title and one line per class.
        val texts = composeNodes(sheet.window!!.decorView).flatMap { it.texts }
        assertTrue(texts.contains(app.getString(R.string.booking_summary)))
        assertEquals(4, texts.count { it.startsWith("Morning Spin · ") })
    }

    @Test
    fun theBookedClassesAreAddedToTheCalendarOnceItsPermissionIsGiven() {
        // Registered before the flow starts, so the calendar export writes into this provider.
        val provider = Robolectric.setupContentProvider(CalendarHelperTest.FakeCalendarProvider::class.java, "com.android.calendar")
        val signup = signup()
        signup.requireView().findViewById<View>(R.id.bookAction).performClick()
        clickText(bookingSheet().window!!.decorView, app.getString(R.string.class_details_add_to_calendar))
        ShadowLooper.idleMainLooper()

        // the calendar permissions are asked for; once given, the calendar is chosen
        val activity = signup.requireActivity()
        // Robolectric shows no system prompt, so the test grants the requested permissions on the
        // shadow application and delivers the result to the activity itself.
        val request = shadowOf(activity).lastRequestedPermission
        assertTrue(Manifest.permission.WRITE_CALENDAR in request.requestedPermissions)
        shadowOf(app as android.app.Application).grantPermissions(*request.requestedPermissions)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        ShadowLooper.idleMainLooper()
        // The calendar chooser is a framework `AlertDialog`; row 0 is the provider's one calendar.
        shadowOf((ShadowAlertDialog.getLatestAlertDialog() as android.app.AlertDialog).listView).performItemClick(0)
        waitUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.calendar_added_success) }

        // With the default choices only the Monday class is booked, so there is exactly one visit
        // and one event.
        val visit = server.state.visits.of("1001").single { it.classId == classId(monday) }
        val event = provider.events.single()
        assertEquals("Morning Spin", event.getAsString(CalendarContract.Events.TITLE))
        // The event starts at the booked visit's start instant.
        assertEquals(visit.start.toInstant().toEpochMilli(), event.getAsLong(CalendarContract.Events.DTSTART))
    }

    @Test
    fun withoutADayChosenNothingIsBookedAndItsMessageShows() {
        val signup = signup()
        // Toggling Monday off leaves no days selected, so the count row shows 0.
        signup.toggleDays("Monday")
        assertEquals("0", signup.rowText(4))

        signup.requireView().findViewById<View>(R.id.bookAction).performClick()
        waitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        val message = (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text.toString()
        assertEquals(app.getString(R.string.dialog_no_classes_detected), message)
        // No Morning Spin visit was booked.
        assertTrue(server.state.visits.of("1001").none { it.status == VisitStatus.BOOKED && it.name == "Morning Spin" })
    }
}
