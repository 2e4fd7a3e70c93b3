/*
 * Robolectric tests of the appointment detail screen, run against the in-process server from
 * BuyTestSupport. Each test signs in and chooses a location. It then opens the detail either from
 * an opening built by opening and passed through the Book tab's openings list, or from the home
 * screen's next-visit card. loaded waits until the view model holds a state and has stopped
 * loading. Booking is triggered by clicking the book text. Results are read from the server's
 * visits, the bottom sheet's compose texts, the fake calendar provider and the scheduled alarm.
 * Before each test the default time zone is set to the studio's, and it is reset after, so local
 * and server times line up.
 */
package com.weldaza.fma.feature.book

import android.Manifest
import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.provider.CalendarContract
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.weldaza.akrfitness.R
import com.weldaza.fma.feature.book.appointment.AppointmentBookableItemsFragment
import com.weldaza.fma.feature.book.presentation.CancelResult
import com.weldaza.fma.feature.buy.BuyServicesActivity
import com.weldaza.fma.feature.buy.BuyTestSupport.server
import com.weldaza.fma.feature.buy.BuyTestSupport.signIn
import com.weldaza.fma.feature.familyaccounts.domain.interactor.FamilyAccountInteractor
import com.weldaza.fma.feature.home.chooseLocation
import com.weldaza.fma.feature.home.upcomingVisits
import com.weldaza.fma.feature.location.clickText
import com.weldaza.fma.feature.location.composeNodes
import com.weldaza.fma.feature.location.texts
import com.weldaza.fma.feature.navigation.BottomNavigationActivity
import com.weldaza.fma.host.AppTestSupport.app
import com.weldaza.fma.host.AppTestSupport.nextStarted
import com.weldaza.fma.host.AppTestSupport.waitUntil
import com.weldaza.fma.host.NavHostActivity
import com.weldaza.fma.model.Appointment
import com.weldaza.fma.model.Location
import com.weldaza.fma.model.ScheduleItem
import com.weldaza.fma.model.SessionType
import com.weldaza.fma.model.Staff
import com.weldaza.fma.services.AlarmReceiver
import com.weldaza.fma.util.CalendarHelperTest
import com.weldaza.fma.util.PrivacyPolicyHelper
import com.weldaza.standin.VisitStatus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class AppointmentDetailFragmentTest {
    /**
     * Zone of location 101, read through a getter so each access uses the current test's server.
     */
    private val zone get() = ZoneId.of(server.studio.location(101)!!.timezoneId)
    /**
     * Ten o'clock local time two days ahead in the studio zone; for example, a Monday gives
     * Wednesday 10:00. It is recomputed on each read, so the helpers and the assertions in one
     * test agree.
     */
    private val twoDaysOnAtTen get() = LocalDate.now(zone).plusDays(2).atTime(LocalTime.of(10, 0))

    /** An opening of the appointment type with the staff member at Downtown, two days from now from ten for four hours. */
    private fun opening(typeId: Int, staffId: Long): ScheduleItem {
        // The type id must exist in the studio's appointmentTypes, or first throws.
        val type = server.studio.appointmentTypes.first { it.id == typeId }
        return ScheduleItem(SessionType(type.id, type.name, null, null, type.durationMinutes), Staff(staffId, null, null, null, null),
            Location(101, "AKR Fitness Downtown", 0.0, 0.0), twoDaysOnAtTen, twoDaysOnAtTen.plusHours(4), twoDaysOnAtTen.plusHours(3), zone.id)
    }

    /** The opening as the Book tab's openings list opens it (the new detail while its flag is on, as by default). */
    private fun openFromBookableItems(item: ScheduleItem): AppointmentDetailFragment {
        // Opens the book nav graph at the bookable-items destination with that type's arguments.
        // It then calls openDetail, as a tap on the item would.
        val host = NavHostActivity.open(R.navigation.book_nav_graph, R.id.appointmentBookableItemsFragment,
            NavigationBookDirections.Factory.toAppointmentBookableItems(item.sessionType).arguments)
        (host.childFragmentManager.primaryNavigationFragment as AppointmentBookableItemsFragment).openDetail(item)
        return loaded(host)
    }

    /**
     * Waits until the detail is the primary navigation fragment and its view model has a non-null
     * state and is not loading. Before that point the start times and the booking state are not
     * yet usable.
     */
    private fun loaded(host: NavHostFragment): AppointmentDetailFragment {
        waitUntil {
            (host.childFragmentManager.primaryNavigationFragment as? AppointmentDetailFragment)
                ?.let { AppointmentDetailFragment.viewModelOf(it) }?.let { it.state.value != null && !it.isLoading.value } == true
        }
        return host.childFragmentManager.primaryNavigationFragment as AppointmentDetailFragment
    }

    private fun book(detail: AppointmentDetailFragment) {
        // The book action is found by its displayed text among compose nodes, not by a view id.
        clickText(detail.requireView(), app.getString(R.string.appointment_book_appointment))
    }

    private fun shownSheet(): BottomSheetDialog {
        waitUntil { (ShadowDialog.getLatestDialog() as? BottomSheetDialog)?.isShowing == true }
        return ShadowDialog.getLatestDialog() as BottomSheetDialog
    }

    /**
     * Collects the texts of all compose nodes in the sheet's window, because the sheet's content
     * is compose.
     */
    private fun sheetTexts(sheet: BottomSheetDialog) = composeNodes(sheet.window!!.decorView).flatMap { it.texts }

    /** The device keeps the studio's time zone (the session times and bookings use the device's local times). */
    @Before
    fun studioTimeZone() {
        TimeZone.setDefault(TimeZone.getTimeZone(zone))
    }

    @After
    fun restoreTimeZone() {
        // Passing null restores the JVM's initial default zone, so the next test does not inherit
        // the studio's zone.
        TimeZone.setDefault(null)
    }

    @Test
    fun anOpeningIsBookedAtTheStartTimeChosenWithNotesThenAddedToACalendarAndItsReviewAlarmSet() {
        signIn()
        chooseLocation()
        val detail = openFromBookableItems(opening(302, 12))
        val viewModel = AppointmentDetailFragment.viewModelOf(detail)
        // A fresh opening starts in the Unbooked state.
        assertTrue(viewModel.state.value is CancelResult.Unbooked)
        // the type's free half hours of the opening; the member takes the second and leaves a note
        assertEquals(twoDaysOnAtTen.plusMinutes(30), viewModel.startTimes.value[1])
        viewModel.selectStartTime(viewModel.startTimes.value[1])
        // The save action is invoked as a function with the note text, as saving the notes field
        // would.
        AppointmentNotesSaveAction(detail)("Left knee is sore")

        book(detail)
        val sheet = shownSheet()
        assertTrue(sheetTexts(sheet).contains(app.getString(R.string.appointment_booked_exclamation)))
        // single also asserts that exactly one visit of type 302 was created for member 1001.
        val visit = server.state.visits.of("1001").single { it.appointmentTypeId == 302 }
        // The visit starts at the chosen 10:30, not at the opening's ten.
        assertEquals(twoDaysOnAtTen.plusMinutes(30).atZone(zone), visit.start)
        assertEquals("Left knee is sore", visit.notes)

        // add to calendar: the calendar permissions, then the calendar chosen
        val provider = Robolectric.setupContentProvider(CalendarHelperTest.FakeCalendarProvider::class.java, "com.android.calendar")
        shadowOf(app as android.app.Application).grantPermissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR)
        clickText(sheet.window!!.decorView, app.getString(R.string.add_to_calendar))
        // Idling the main looper lets the calendar chooser dialog be created before it is read.
        ShadowLooper.idleMainLooper()
        val chooser = ShadowAlertDialog.getLatestAlertDialog() as android.app.AlertDialog
        // Choosing the first calendar in the list writes the event.
        shadowOf(chooser.listView).performItemClick(0)
        waitUntil { provider.events.isNotEmpty() }
        assertEquals("Fitness Assessment", provider.events.single().getAsString(CalendarContract.Events.TITLE))
        // The event's start and end are compared as epoch milliseconds against the booked visit's
        // times.
        assertEquals(listOf(visit.start, visit.end).map { it.toInstant().toEpochMilli() },
            listOf(CalendarContract.Events.DTSTART, CalendarContract.Events.DTEND).map { provider.events.single().getAsLong(it) })

        // closing the sheet sets the review alarm for after the appointment and leaves the detail
        sheet.dismiss()
        val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        waitUntil { alarms.peekNextScheduledAlarm() != null }
        val alarm = alarms.peekNextScheduledAlarm()!!
        assertEquals(AlarmReceiver.REVIEW_NOTIFICATION_ALARM, shadowOf(alarm.operation).savedIntent.action)
        // The review alarm fires five minutes after the visit's end.
        assertEquals(visit.end.plusMinutes(5).toInstant().toEpochMilli(), alarm.triggerAtMs)
        // The detail has been left: it is either being removed or is no longer added.
        waitUntil { detail.isRemoving || !detail.isAdded }
    }

    @Test
    fun aFamilyMemberChosenIsTheOneBookedAndNamedOnTheSheet() {
        signIn()
        chooseLocation()
        // Selecting family member u-1002 before the detail opens makes the booking go to that
        // member. The server lists that member's visits under 1002.
        GlobalContext.get().get<FamilyAccountInteractor>().select("u-1002")
        val detail = openFromBookableItems(opening(302, 13))
        book(detail)
        val sheet = shownSheet()
        // The sheet is expected to name the family member who was booked.
        assertTrue(sheetTexts(sheet).any { "Sam Rivera" in it })
        // Exactly one visit goes to the family member and none to the member who signed in.
        assertEquals(1, server.state.visits.of("1002").count { it.appointmentTypeId == 302 })
        assertEquals(0, server.state.visits.of("1001").count { it.appointmentTypeId == 302 })
    }

    @Test
    fun aTypeThatNeedsPaymentOpensTheBuyScreenAndATakenTimeGivesItsMessage() {
        signIn()
        chooseLocation()
        // Type 301 needs payment, so booking it starts BuyServicesActivity instead of creating a
        // visit.
        val paid = openFromBookableItems(opening(301, 14))
        book(paid)
        var buy: Intent? = null
        // Polls until an activity start is recorded, keeping its intent.
        waitUntil { nextStarted(paid.requireActivity())?.also { buy = it } != null }
        assertEquals(BuyServicesActivity::class.java.name, buy!!.component?.className)
        // The buy screen receives the appointment as a parcelable extra that carries the chosen
        // type and staff.
        val appointment = buy!!.getParcelableExtra<Appointment>("posServicesFragment_ARG_APPOINTMENT")!!
        assertEquals(301, appointment.sessionType?.id)
        assertEquals(14L, appointment.staff?.id)

        // staff member 12 is booked at ten meanwhile
        val taken = openFromBookableItems(opening(302, 12))
        // The conflict is created on the server after this detail has loaded, so only the booking
        // request meets it.
        server.state.visits.bookAppointment("1002", server.studio.appointmentTypes.first { it.id == 302 }, 101, 12, twoDaysOnAtTen.atZone(zone))
        book(taken)
        val message = app.getString(R.string.appointment_invalid_time)
        // The invalid-time message is searched for in the compose texts of every showing dialog.
        waitUntil { ShadowDialog.getShownDialogs().any { it.isShowing && composeNodes(it.window!!.decorView).any { node -> message in node.texts } } }
        // Neither attempt left member 1001 with a future appointment visit.
        assertEquals(0, server.state.visits.of("1001").count { it.appointmentTypeId != null && it.start.isAfter(server.state.visits.now()) })
    }

    @Test
    fun homesNextVisitCardOpensTheBookedAppointmentInItsDetail() {
        signIn()
        chooseLocation()
        PrivacyPolicyHelper.accept(app)
        // the appointment is the member's next visit
        upcomingVisits().forEach { it.status = VisitStatus.CANCELLED }
        server.state.visits.bookAppointment("1001", server.studio.appointmentTypes.first { it.id == 301 }, 101, 12, twoDaysOnAtTen.atZone(zone))
        val activity = Robolectric.buildActivity(BottomNavigationActivity::class.java,
            Intent(app, BottomNavigationActivity::class.java).putExtra("home_enabled", true)).setup().get()
        waitUntil { activity.findViewById<View>(R.id.next_visit_action) != null }

        (activity.findViewById<View>(R.id.next_visit_action).parent as View).performClick()
        var opened: Intent? = null
        waitUntil { shadowOf(activity).nextStartedActivity?.also { opened = it } != null }
        assertEquals(AppointmentDetailsActivity::class.java.name, opened!!.component!!.className)
        // The recorded intent is used to build AppointmentDetailsActivity directly, because
        // Robolectric records the start without launching it.
        val details = Robolectric.buildActivity(AppointmentDetailsActivity::class.java, opened).setup().get()
        val detail = loaded(details.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
        // An already booked appointment opens in the Booked state, and its scheduleItem carries
        // the type.
        val booked = AppointmentDetailFragment.viewModelOf(detail).state.value as CancelResult.Booked
        assertEquals("Personal Training", booked.scheduleItem.sessionType?.name)
        val texts = composeNodes(detail.requireView()).flatMap { it.texts }
        // texts.toString() serves as the failure message, listing everything the screen showed.
        assertTrue(texts.toString(), "Personal Training" in texts && app.getString(R.string.appointment_cancel) in texts)
    }
}
