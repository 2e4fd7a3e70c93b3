/*
 * Checks the class detail view model on three paths: booking a class with a pass, being sent to
 * sign in or to buy first, and confirming a late cancel. Each test picks a class of program 1 from
 * the studio schedule that has no roster yet, derives its instance id, loads it through
 * startBooking, and waits until it is initialized and not loading. The view model reports outcomes
 * through bookAction, which the tests record before triggering anything. resumePendingAction
 * starts a booking, while onSecondaryAction followed by cancelBooking drives a cancellation.
 */
package com.weldaza.fma.feature.book.presentation.viewmodel

import com.weldaza.akrfitness.R
import com.weldaza.fma.feature.book.presentation.BookAction
import com.weldaza.fma.feature.buy.BuyTestSupport.server
import com.weldaza.fma.feature.buy.BuyTestSupport.signIn
import com.weldaza.fma.feature.home.record
import com.weldaza.fma.feature.home.serverTimeAt
import com.weldaza.fma.host.AppTestSupport.waitUntil
import com.weldaza.standin.VisitStatus
import model.BookingStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

@RunWith(RobolectricTestRunner::class)
class ClassDetailViewModelTest {
    /** A class of the Classes program two days from now that nobody booked yet (an instance id is yyyyMMdd + entry index). */
    private class Slot(val id: Long, val name: String, val start: ZonedDateTime)

    /**
     * A getter, so every read picks a class that is free at that moment; first throws if every
     * matching class already has someone on its roster.
     */
    private val tomorrowsClass: Slot get() {
        val date = LocalDate.now().plusDays(2)
        /**
         * withIndex keeps each entry's position in the schedule, which becomes the last two digits
         * of the id.
         */
        return server.studio.schedule.withIndex().filter { (_, entry) ->
            date.dayOfWeek.name in entry.days && server.studio.classDescriptions.first { it.id == entry.classDescriptionId }.programId == 1
        }.map { (index, entry) ->
            val zone = ZoneId.of(server.studio.location(entry.locationId)!!.timezoneId)
            // The yyyyMMdd date read as a number, times 100, plus the index, so index 3 ends the
            // id in 03; indexes up to 99 fit.
            Slot(date.format(DateTimeFormatter.BASIC_ISO_DATE).toLong() * 100 + index,
                server.studio.classDescriptions.first { it.id == entry.classDescriptionId }.name,
                date.atTime(LocalTime.parse(entry.time)).atZone(zone))
        }.first { server.state.rosters[it.id].isNullOrEmpty() }
    }

    private fun shownClass(classId: Long) = get<ClassDetailViewModel>(ClassDetailViewModel::class.java).apply {
        // Observed forever so these LiveData keep updating, which the waits below rely on.
        listOf(isInitialized, isLoading, shouldShowPrimaryAction, shouldShowSecondaryAction, shouldShowActions).forEach { it.observeForever { } }
        startBooking(classId)
        waitUntil { isInitialized.value == true && isLoading.value == false }
    }

    @Test
    fun memberBooksAClassWithTheirPass() {
        signIn()
        val instance = tomorrowsClass
        val vm = shownClass(instance.id)
        waitUntil(10_000) { vm.primaryActionTextResId.value == R.string.action_book_now } // set once the member's status is known
        assertEquals(instance.name, vm.headerViewModel.name.value)
        // Recording starts before resumePendingAction so the booking result is not missed.
        val actions = vm.bookAction.record()

        vm.resumePendingAction()
        waitUntil { actions.isNotEmpty() }

        assertTrue(actions.single() is BookAction.Booking.BookingSuccess)
        assertEquals(listOf("1001"), server.state.rosters[instance.id])
        // One use of the member's single pass was deducted, leaving 6.
        assertEquals(6, server.state.members.getValue("u-1001").passes.single().remaining)
        assertEquals(BookingStatus.Booked, vm.classEntity.value?.status)
        // Once booked, the secondary action turns into Cancel.
        assertEquals(R.string.cancel_button, vm.secondaryActionTextResId.value)
    }

    @Test
    fun bookingAsksToSignInOrToBuyAPassFirst() {
        val instance = tomorrowsClass
        // Opened with no one signed in, so booking emits SignInRequired at once and the assertion
        // needs no wait.
        val signedOut = shownClass(instance.id)
        val askedToSignIn = signedOut.bookAction.record()
        signedOut.resumePendingAction()
        assertEquals(listOf(BookAction.Booking.SignInRequired), askedToSignIn)

        // Member u-1002 is signed in, yet booking goes to Pos and the roster stays empty.
        signIn("u-1002")
        val withoutPass = shownClass(instance.id)
        val sentToBuy = withoutPass.bookAction.record()
        withoutPass.resumePendingAction()
        waitUntil { sentToBuy.isNotEmpty() }
        assertTrue(sentToBuy.single() is BookAction.Booking.Pos)
        assertTrue(server.state.rosters[instance.id].isNullOrEmpty())
    }

    @Test
    fun cancellingWithinTheLateCancelWindowIsConfirmedAsALateCancel() {
        signIn()
        val instance = tomorrowsClass
        val vm = shownClass(instance.id)
        val actions = vm.bookAction.record()
        vm.resumePendingAction()
        waitUntil { actions.isNotEmpty() }
        // The class is booked first; then the server clock moves to two hours before its start,
        // inside the late-cancel window.
        serverTimeAt(instance.start.minusHours(2))

        // onSecondaryAction emits Cancel to ask for confirmation; cancelBooking(false) then emits
        // LateCancel to confirm again, and only cancelBooking(true) cancels.
        vm.onSecondaryAction()
        vm.cancelBooking(false)
        waitUntil { actions.size == 3 }
        assertEquals(listOf(BookAction.Booking.Cancel, BookAction.Booking.LateCancel), actions.drop(1))

        vm.cancelBooking(true)
        waitUntil { actions.size == 4 && vm.isLoading.value == false }
        assertEquals(BookAction.Booking.Cancelled, actions.last())
        // The visit remains on record, marked late-cancelled.
        assertEquals(VisitStatus.LATE_CANCELLED, server.state.visits.all.last { it.classId == instance.id }.status)
        // The class reads Open again once the cancellation is reloaded.
        waitUntil { vm.classEntity.value?.status == BookingStatus.Open }
    }
}
