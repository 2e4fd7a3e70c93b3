/*
 * Exercises the legacy appointment detail screen and the legacy appointment activity under
 * Robolectric against the server exposed through BuyTestSupport. Before each test the default time
 * zone is set to the studio location's zone, and it is reset afterwards, so local times built from
 * twoDaysOnAtTen match what the screens send. opening builds a ScheduleItem for a given type and
 * staff member at location 101, and open passes it as the "scheduleItem" argument into the legacy
 * navigation graph. The tests then press the book button and read either the resulting dialog
 * message or the started intent. For cancelling, booked appointments are created directly in
 * server state and opened through openBooked.
 */
package com.weldaza.fma.views.fragments

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.NavHostFragment
import com.weldaza.akrfitness.R
import com.weldaza.fma.feature.buy.BuyTestSupport.server
import com.weldaza.fma.feature.buy.BuyTestSupport.signIn
import com.weldaza.fma.feature.home.chooseLocation
import com.weldaza.fma.host.AppTestSupport.app
import com.weldaza.fma.host.AppTestSupport.waitUntil
import com.weldaza.fma.host.NavHostActivity
import com.weldaza.fma.model.Location
import com.weldaza.fma.model.ScheduleItem
import com.weldaza.fma.model.SessionType
import com.weldaza.fma.model.Staff
import android.app.Activity
import android.content.DialogInterface
import com.weldaza.fma.feature.authentication.AuthenticationActivity
import android.content.Intent
import android.os.Looper
import android.widget.ListView
import android.widget.NumberPicker
import com.weldaza.fma.feature.buy.BuyServicesActivity
import com.weldaza.fma.feature.home.presentation.AppointmentDetailsActivityLegacy
import com.weldaza.fma.feature.home.serverTimeAt
import com.weldaza.fma.host.AppTestSupport.nextStarted
import com.weldaza.fma.model.Appointment
import com.weldaza.fma.views.fragments.dialogs.NumberPickerDialog
import com.weldaza.standin.VisitStatus
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import java.util.TimeZone
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId

@RunWith(RobolectricTestRunner::class)
class ScheduleAppointmentDetailFragmentLegacyTest {
    /**
     * Location 101's time zone; the !! fails if the studio has no such location.
     */
    private val zone get() = ZoneId.of(server.studio.location(101)!!.timezoneId)
    /**
     * Recomputed on each read from today's date in the studio zone; a test run on a Monday there
     * gets Wednesday at 10:00.
     */
    private val twoDaysOnAtTen get() = LocalDate.now(zone).plusDays(2).atTime(LocalTime.of(10, 0))

    /** An opening of the appointment type with the staff member at Downtown, two days from now from ten for four hours. */
    private fun opening(typeId: Int, staffId: Long): ScheduleItem {
        // first throws if the studio has no type with that id.
        val type = server.studio.appointmentTypes.first { it.id == typeId }
        return ScheduleItem(SessionType(type.id, type.name, null, null, type.durationMinutes), Staff(staffId, null, null, null, null),
            Location(101, "AKR Fitness Downtown", 0.0, 0.0), twoDaysOnAtTen, twoDaysOnAtTen.plusHours(4), twoDaysOnAtTen.plusHours(3), zone.id)
    }

    private fun open(args: Bundle): NavHostFragment =
        NavHostActivity.open(R.navigation.appointment_details_legacy_nav, R.id.appointmentDetailLegacy, args)

    private fun NavHostFragment.bookButton(): Button = childFragmentManager.primaryNavigationFragment!!.requireView().findViewById(R.id.bookButton)

    /**
     * Returns null unless the latest dialog is a showing AlertDialog, so waiting for a non-null
     * value waits for such a dialog to appear.
     */
    private fun latestMessage(): String? = (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }
        ?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    private fun NavHostFragment.detail() = childFragmentManager.primaryNavigationFragment as ScheduleAppointmentDetailFragmentLegacy

    /**
     * The cast fails if the latest dialog is not an AlertDialog.
     */
    private fun positive() = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

    /** The device keeps the studio's time zone (the legacy requests send the device's local times). */
    @Before
    fun studioTimeZone() {
        // TimeZone.setDefault changes the JVM default zone, which both java.util and java.time
        // defaults read.
        TimeZone.setDefault(TimeZone.getTimeZone(zone))
    }

    @After
    fun restoreTimeZone() {
        // Passing null restores the default zone the JVM started with.
        TimeZone.setDefault(null)
    }

    @Test
    fun memberPicksAStartTimeAndBooksAnAssessmentThroughThePresenter() {
        signIn()
        chooseLocation()
        val host = open(Bundle().apply { putParcelable("scheduleItem", opening(302, 12)) })
        waitUntil { host.bookButton().isShown }
        assertEquals(app.getString(R.string.appointment_book_appointment), host.bookButton().text.toString())

        // the start time row offers the type's free half hours of the opening
        val detail = host.detail()
        // Waits for more than one start time, so that the second entry picked below exists.
        waitUntil { (ScheduleAppointmentDetailFragmentLegacy.viewModelOf(detail).startTimesLiveData.value?.startTimes?.size ?: 0) > 1 }
        val list = detail.requireView().findViewById<ListView>(R.id.staffList)
        // Clicking list position 1, the start-time row, is expected to open a NumberPickerDialog.
        list.performItemClick(null, 1, 1)
        shadowOf(Looper.getMainLooper()).idle()
        // Searches all three fragment managers, because the dialog could be attached to any of
        // them; single fails unless exactly one exists.
        val picker = (detail.childFragmentManager.fragments + detail.parentFragmentManager.fragments + detail.requireActivity().supportFragmentManager.fragments)
            .filterIsInstance<NumberPickerDialog>().single()
        val numberPicker = findNumberPicker(picker.dialog!!.window!!.decorView)
        // Index 1 is the second start time; with half-hour slots from 10:00 that is 10:30, which
        // the final assertion checks.
        numberPicker.value = 1
        (picker.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        host.bookButton().performClick()
        waitUntil { latestMessage() != null }
        assertEquals(app.getString(R.string.appointment_for_user_book_success, "Alex Rivera", "Fitness Assessment"), latestMessage())
        // single also fails if the booking was made more than once.
        val visit = server.state.visits.of("1001").single { it.appointmentTypeId == 302 }
        assertEquals(twoDaysOnAtTen.plusMinutes(30).atZone(zone), visit.start)
    }

    @Test
    fun aSignedOutMemberSignsInFirstAndTheBookingGoesOn() {
        // No signIn here, so pressing book must first start the sign-in screen.
        chooseLocation()
        val host = open(Bundle().apply { putParcelable("scheduleItem", opening(302, 12)) })
        waitUntil { host.bookButton().isShown }
        host.bookButton().performClick()
        val activity = host.requireActivity()
        var login: Intent? = null
        // The sign-in screen is started for a result, so the test captures that intent.
        waitUntil { shadowOf(activity).nextStartedActivityForResult?.intent?.also { login = it } != null }
        assertEquals(AuthenticationActivity::class.java.name, login!!.component!!.className)
        signIn()
        // Signing in before delivering RESULT_OK lets the pending booking go on as the signed-in
        // member.
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, null)
        waitUntil { latestMessage() != null }
        // the member's name shows once their family has loaded after signing in
        assertTrue(latestMessage() in listOf(app.getString(R.string.appointment_book_success, "Fitness Assessment"),
            app.getString(R.string.appointment_for_user_book_success, "Alex Rivera", "Fitness Assessment")))
        // Exactly one visit must exist, so the booking is not repeated after sign-in.
        assertEquals(1, server.state.visits.of("1001").count { it.appointmentTypeId == 302 })
    }

    private fun findNumberPicker(view: android.view.View): NumberPicker = when (view) {
        is NumberPicker -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOf { runCatching { findNumberPicker(view.getChildAt(it)) }.getOrNull() }
        else -> throw NoSuchElementException()
    }

    @Test
    fun aTypeThatNeedsPaymentOpensTheBuyScreenAndATakenTimeGivesItsMessage() {
        signIn()
        chooseLocation()
        // Type 301 with staff member 14 is the case that needs payment.
        val paid = open(Bundle().apply { putParcelable("scheduleItem", opening(301, 14)) })
        waitUntil { paid.bookButton().isShown }
        paid.bookButton().performClick()
        val buy = waitFor { nextStarted(paid.requireActivity()) }
        assertEquals(BuyServicesActivity::class.java.name, buy.component?.className)
        // The buy intent must carry the appointment of type 301.
        assertEquals(301, buy.getParcelableExtra<Appointment>("posServicesFragment_ARG_APPOINTMENT")!!.sessionType?.id)

        // staff member 12 is booked at ten meanwhile
        server.state.visits.bookAppointment("1002", server.studio.appointmentTypes.first { it.id == 302 }, 101, 12, twoDaysOnAtTen.atZone(zone))
        // Client 1002 now holds staff member 12 at ten, so the opening's first time is no longer
        // free.
        val taken = open(Bundle().apply { putParcelable("scheduleItem", opening(302, 12)) })
        waitUntil { taken.bookButton().isShown }
        taken.bookButton().performClick()
        waitUntil { latestMessage() != null }
        assertEquals(app.getString(R.string.appointment_invalid_time), latestMessage())
        // Neither attempt may have left a future appointment for client 1001.
        assertEquals(0, server.state.visits.of("1001").count { it.appointmentTypeId != null && it.start.isAfter(server.state.visits.now()) })
    }

    private fun <T : Any> waitFor(get: () -> T?): T {
        var value: T? = null
        // The value is captured through also while waiting, so the !! below only runs after a
        // non-null value was seen.
        waitUntil { get()?.also { value = it } != null }
        return value!!
    }

    /** The member's booked appointment as Home's next-visit card opens it: in AppointmentDetailsActivityLegacy. */
    private fun openBooked(visitId: Long) = Robolectric.buildActivity(AppointmentDetailsActivityLegacy::class.java,
        Intent().putExtra("appointmentVisitId", visitId).putExtra("siteId", server.studio.siteId.toLong())).setup().get()

    private fun AppointmentDetailsActivityLegacy.bookButton(): Button = findViewById(R.id.bookButton)

    @Test
    fun memberCancelsAnUpcomingAppointmentAndLateWithinTheWindow() {
        signIn()
        chooseLocation()
        val type = server.studio.appointmentTypes.first { it.id == 301 }
        val early = server.state.visits.bookAppointment("1001", type, 101, 12, twoDaysOnAtTen.atZone(zone))
        val screen = openBooked(early.id)
        waitUntil { screen.bookButton().isShown }
        // For a visit that is already booked, the same button offers cancelling.
        assertEquals(app.getString(R.string.appointment_cancel), screen.bookButton().text.toString())
        screen.bookButton().performClick()
        waitUntil { latestMessage() == app.getString(R.string.appointment_cancel_confirmation_message, "Personal Training") }
        positive()
        waitUntil { latestMessage() == app.getString(R.string.dialog_appointment_has_been_canceled_message) }
        // The status is read from the same visit object the server holds.
        assertEquals(VisitStatus.CANCELLED, early.status)

        val late = server.state.visits.bookAppointment("1001", type, 101, 14, twoDaysOnAtTen.atZone(zone))
        // Sets the server clock to two hours before the start, so this cancellation falls within
        // the late-cancel window and the screen warns about it.
        serverTimeAt(twoDaysOnAtTen.atZone(zone).minusHours(2))
        val lateScreen = openBooked(late.id)
        waitUntil { lateScreen.bookButton().isShown }
        lateScreen.bookButton().performClick()
        waitUntil { latestMessage() == app.getString(R.string.appointment_late_cancel_warning_msg) }
        positive()
        // Confirming the warning marks the visit as late cancelled.
        waitUntil { late.status == VisitStatus.LATE_CANCELLED }
    }
}
