/*
 * Exercises the legacy appointment detail view model against the test server. The tests cover
 * booking an opening with notes, the conditions that stop a booking, and a booked appointment
 * reopened by its visit id and then cancelled late. Each view model comes from a Robolectric
 * ComponentActivity built with the intent that carries its arguments. Its LiveData are observed
 * forever so that they compute, and it is returned only once state and label are set. The
 * primaryAction and book helpers turn the LiveData and callback outputs into plain return values
 * by recording and waiting. All times are two days from now at ten, in location 101's zone.
 */
package com.weldaza.fma.feature.book.presentation.viewmodel

import android.content.Intent
import androidx.activity.ComponentActivity
import com.weldaza.akrfitness.R
import com.weldaza.fma.core.functional.Resource
import com.weldaza.fma.feature.book.presentation.AppointmentAction
import com.weldaza.fma.feature.book.presentation.AppointmentActionButton
import com.weldaza.fma.feature.book.presentation.CancelResult
import com.weldaza.fma.feature.buy.BuyTestSupport.server
import com.weldaza.fma.feature.buy.BuyTestSupport.signIn
import com.weldaza.fma.feature.home.chooseLocation
import com.weldaza.fma.feature.home.record
import com.weldaza.fma.feature.home.serverTimeAt
import com.weldaza.fma.host.AppTestSupport.waitUntil
import com.weldaza.fma.model.Location
import com.weldaza.fma.model.ScheduleItem
import com.weldaza.fma.model.SessionType
import com.weldaza.fma.model.Staff
import domain.BookingResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId

@RunWith(RobolectricTestRunner::class)
class AppointmentDetailViewModelLegacyTest {
    /**
     * Read on each access; the !! throws if location 101 is missing.
     */
    private val zone get() = ZoneId.of(server.studio.location(101)!!.timezoneId)
    /**
     * A local date-time; the zone is applied only where it is compared with the server's zoned
     * visit times.
     */
    private val twoDaysOnAtTen get() = LocalDate.now(zone).plusDays(2).atTime(LocalTime.of(10, 0))

    /** An opening of the appointment type with the staff member at Downtown, two days from now from ten for four hours. */
    private fun opening(typeId: Int, staffId: Long): ScheduleItem {
        // first throws if the studio has no appointment type with this id.
        val type = server.studio.appointmentTypes.first { it.id == typeId }
        // Ends four hours after the start, and the third time is three hours after it; the visit
        // booked from it still lasts 30 minutes, so the booked length does not come from this
        // item's end.
        return ScheduleItem(SessionType(type.id, type.name, null, null, null), Staff(staffId, null, null, null, null),
            Location(101, "AKR Fitness Downtown", 0.0, 0.0), twoDaysOnAtTen, twoDaysOnAtTen.plusHours(4), twoDaysOnAtTen.plusHours(3), zone.id)
    }

    /** The detail as the screen opens it with [extras] for arguments, its state and actions observed as the screen does. */
    private fun detail(extras: Intent): AppointmentDetailViewModelLegacy =
        Robolectric.buildActivity(ComponentActivity::class.java, extras).setup().get().getViewModel<AppointmentDetailViewModelLegacy>().apply {
            // Empty observers keep all four LiveData active for the view model's lifetime, so
            // their values are computed and held.
            listOf(stateLiveDataValue, startTimesLiveData, primaryActionLabel, appointmentUser.labelResId).forEach { it.observeForever { } }
            // Loading runs asynchronously, and both state and label must be set before a test
            // reads either.
            waitUntil { stateLiveDataValue.value != null && primaryActionLabel.value != null }
        }

    private fun AppointmentDetailViewModelLegacy.primaryAction(): AppointmentAction {
        // The recorder is attached before performPrimaryAction so the emitted action is caught;
        // single then asserts exactly one action came out.
        val actions = actionLiveDataValue.record()
        performPrimaryAction()
        waitUntil { actions.isNotEmpty() }
        return actions.single()
    }

    private fun AppointmentDetailViewModelLegacy.book(action: AppointmentAction.Book, notes: String): BookingResult {
        var result: BookingResult? = null
        // time!! throws if the Book action carries no time; the callback stores the result, which
        // the wait then returns.
        bookAppointment(action.appointment, action.time!!, notes) { result = it }
        waitUntil { result != null }
        return result!!
    }

    @Test
    fun memberBooksAnAssessmentWithNotes() {
        chooseLocation()
        signIn()
        val vm = detail(Intent().putExtra("scheduleItem", opening(302, 12) as android.os.Parcelable))
        // Before booking, the primary button reads Book in the success color.
        assertEquals(AppointmentActionButton(R.string.appointment_book_appointment, R.color.successAction), vm.primaryActionLabel.value)
        // The booking-for label can arrive after the first state, so it is awaited on its own.
        waitUntil { vm.appointmentUser.labelResId.value == R.string.booking_for_user }

        val book = vm.primaryAction() as AppointmentAction.Book
        assertEquals(twoDaysOnAtTen, book.time)
        // Checked by type, since a Success result may carry data.
        assertTrue(vm.book(book, "Left knee") is BookingResult.Success)

        val visit = server.state.visits.of("1001").single { it.appointmentTypeId == 302 }
        assertEquals(twoDaysOnAtTen.atZone(zone), visit.start)
        // The end is the start plus 30 minutes (10:00 to 10:30), not the opening's four-hour end.
        assertEquals(twoDaysOnAtTen.plusMinutes(30).atZone(zone), visit.end)
        assertEquals("Left knee", visit.notes)
    }

    @Test
    fun bookingNeedsAFreeStaffMemberAPassAndASignedInMember() {
        chooseLocation()
        // Built before signIn, so the primary action asks for login instead of offering Book.
        val signedOut = detail(Intent().putExtra("scheduleItem", opening(302, 12) as android.os.Parcelable))
        assertEquals(AppointmentAction.LoginRequired, signedOut.primaryAction())

        signIn()
        val assessment = detail(Intent().putExtra("scheduleItem", opening(302, 12) as android.os.Parcelable))
        assertTrue(assessment.book(assessment.primaryAction() as AppointmentAction.Book, "") is BookingResult.Success)
        // Same staff 12 at the same time as the assessment just booked, so the server answers
        // InvalidTime.
        val sameStaff = detail(Intent().putExtra("scheduleItem", opening(301, 12) as android.os.Parcelable))
        assertEquals(BookingResult.InvalidTime, sameStaff.book(sameStaff.primaryAction() as AppointmentAction.Book, ""))
        // Staff 14 has no clash, yet type 301 answers PaymentRequired for this member.
        val training = detail(Intent().putExtra("scheduleItem", opening(301, 14) as android.os.Parcelable))
        assertEquals(BookingResult.PaymentRequired, training.book(training.primaryAction() as AppointmentAction.Book, ""))
        // Of the three attempts, only the first left an appointment visit on that day.
        assertEquals(1, server.state.visits.of("1001").count { it.start.toLocalDate() == twoDaysOnAtTen.toLocalDate() && it.appointmentTypeId != null })
    }

    @Test
    fun bookedAppointmentOpensByItsVisitAndIsCancelledLateWithinTheWindow() {
        chooseLocation()
        signIn()
        val type = server.studio.appointmentTypes.first { it.id == 301 }
        // Booked straight into server state without the screen, with notes set on the returned
        // visit.
        val visit = server.state.visits.bookAppointment("1001", type, 101, 12, twoDaysOnAtTen.atZone(zone)).apply { notes = "First session" }
        // These extras make the detail load an existing visit instead of an opening; siteId is
        // passed as a Long.
        val args = Intent().putExtra("appointmentVisitId", visit.id).putExtra("siteId", server.studio.siteId.toLong())

        val booked = detail(args)
        // The casts fail unless loading succeeded and found the visit booked.
        val state = (booked.stateLiveDataValue.value as Resource.Success).data as CancelResult.Booked
        assertEquals("Personal Training", state.scheduleItem.sessionType?.name)
        assertEquals(twoDaysOnAtTen, state.scheduleItem.localStartDateTime)
        waitUntil { booked.startTimesLiveData.value?.time != null }
        assertEquals(twoDaysOnAtTen, booked.startTimesLiveData.value!!.time)
        assertEquals("First session", booked.getNotes())
        // A booked visit offers Cancel in the cancel color.
        assertEquals(AppointmentActionButton(R.string.appointment_cancel, R.color.cancelAction), booked.primaryActionLabel.value)
        waitUntil { booked.appointmentUser.labelResId.value == R.string.booked_for_user }
        // isLate is false because ten o'clock two days away is outside the late window.
        assertEquals(AppointmentAction.Cancel(state.scheduleItem, state.visit, false), booked.primaryAction())

        // Moving the server clock to two hours before the start puts it inside the window; a new
        // detail is built so that the action is computed at that time.
        serverTimeAt(twoDaysOnAtTen.atZone(zone).minusHours(2))
        assertEquals(true, (detail(args).primaryAction() as AppointmentAction.Cancel).isLate)
    }
}
