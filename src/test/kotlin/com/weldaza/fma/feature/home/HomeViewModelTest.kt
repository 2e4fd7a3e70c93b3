/*
 * Tests the home view model and its module view models against server state: which modules appear
 * for signed-in and signed-out members, and what the next-visit and last-visit cards do when used.
 * Each test chooses a location, usually signs in, and reshapes server visits with onlyUpcoming,
 * serverTimeAt or reviews before loadedHome, so the modules load that state. It then records event
 * LiveData and triggers card actions. Recorded lists are checked by size, so each step waits for
 * exactly one more emission.
 */
package com.weldaza.fma.feature.home

import com.weldaza.fma.feature.book.domain.interactor.error.OutsideSignInWindowException
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel
import com.weldaza.fma.feature.home.presentation.HomeNavigationEvent
import com.weldaza.fma.feature.home.presentation.viewmodel.CustomHomeMessageViewModel
import com.weldaza.fma.feature.home.presentation.viewmodel.LastVisitEventTarget
import com.weldaza.fma.feature.home.presentation.viewmodel.LastVisitViewModel
import com.weldaza.fma.feature.home.presentation.viewmodel.ModuleEventTarget
import com.weldaza.fma.feature.home.presentation.viewmodel.NewVideosViewModel
import com.weldaza.fma.feature.home.presentation.viewmodel.NextVisitEventTarget
import com.weldaza.fma.feature.home.presentation.viewmodel.NextVisitViewModel
import com.weldaza.fma.feature.home.presentation.viewmodel.NoUpcomingVisitViewModel
import com.weldaza.fma.feature.home.presentation.viewmodel.UpcomingClassesViewModel
import com.weldaza.fma.feature.home.presentation.viewmodel.UpcomingEventTarget
import com.weldaza.fma.feature.home.presentation.viewmodel.VisitDetailEventTarget
import com.weldaza.fma.feature.home.presentation.viewmodel.WhatsHotViewModel
import com.weldaza.fma.feature.location.signIn
import com.weldaza.fma.host.AppTestSupport.waitUntil
import com.weldaza.fma.host.HostApplication
import com.weldaza.standin.VisitStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeViewModelTest {
    /**
     * single() throws when there is no next-visit module, for example when
     * NoUpcomingVisitViewModel is shown instead. Waiting for isCheckedIn makes sure the module's
     * visit is loaded before its buttons are used.
     */
    private fun nextVisit(home: com.weldaza.fma.feature.home.presentation.viewmodel.HomeViewModel) =
        home.items.value!!.filterIsInstance<NextVisitViewModel>().single().apply {
            isCheckedIn.observeForever { }
            waitUntil { isCheckedIn.value != null }
        }

    @Test
    fun memberSeesTheirVisitsPromotionsAndVideos() {
        chooseLocation(101)
        signIn("u-1001")
        val home = loadedHome()
        // simpleName lists the module kinds in display order.
        val kinds = home.items.value!!.map { it::class.simpleName }
        assertEquals(listOf("CustomHomeMessageViewModel", "NextVisitViewModel", "WhatsHotViewModel", "UpcomingClassesViewModel",
            "LastVisitViewModel", "NewVideosViewModel"), kinds)
        assertEquals("Welcome back! New spin classes every weekday morning.",
            (home.items.value!![0] as CustomHomeMessageViewModel).message.value)
        // upcomingVisits is earliest first, so the first visit is the next visit and the rest fill
        // Upcoming Classes.
        val upcoming = upcomingVisits()
        assertEquals(upcoming.first().name, nextVisit(home).visitState.value!!.title)
        assertEquals(upcoming.drop(1).map { it.name }, home.items.value!!.filterIsInstance<UpcomingClassesViewModel>().single().classes.value!!.map { it.name })
        assertEquals(2, home.items.value!!.filterIsInstance<WhatsHotViewModel>().single().thumbnails.value!!.size)
        assertEquals(2, home.items.value!!.filterIsInstance<NewVideosViewModel>().single().videos.value!!.size)
        assertEquals(true, home.authenticated.value)
    }

    @Test
    fun signedOutMemberSeesNoVisits() {
        chooseLocation(102)
        val home = loadedHome()
        // Signed out, location 102 shows only the promotion and video modules.
        assertEquals(listOf("WhatsHotViewModel", "NewVideosViewModel"), home.items.value!!.map { it::class.simpleName })
        assertEquals(false, home.authenticated.value)
    }

    @Test
    fun dependentsHomeShowsTheirVisitsAndPullToRefreshReloads() {
        chooseLocation(101)
        signIn("u-1001")
        // The dependent is selected before home loads, so home asks for client 1002's visits.
        GlobalContext.get().get<UserViewModel>().apply { waitUntil { isLoading.value == false } }.selectUser("u-1002", "home")
        val home = loadedHome()
        assertEquals("Morning Spin", nextVisit(home).visitState.value!!.title)

        // the visit is cancelled elsewhere: a pull to refresh shows that nothing is booked any more
        HostApplication.server!!.state.visits.cancel(serverVisits("1002").single())
        // refresh(true) then waitUntilLoaded, which also waits for isRefreshing to turn false.
        home.refresh(true)
        home.waitUntilLoaded()
        assertTrue(home.items.value!!.any { it is NoUpcomingVisitViewModel })
    }

    @Test
    fun checkInOpensShortlyBeforeTheClass() {
        chooseLocation(101)
        signIn("u-1001")
        val visit = onlyUpcoming("Boxing Basics")
        // At three hours before the class, check-in is refused with OutsideSignInWindowException;
        // at 30 minutes it succeeds. The window therefore opens somewhere between those two times.
        serverTimeAt(visit.start.minusHours(3))
        val home = loadedHome()
        // Recording starts before the first click, so no emission is missed; null values are
        // skipped.
        val checkIns = home.checkInEvent().record()
        val next = nextVisit(home)
        next.onPrimaryButtonClicked()
        waitUntil { checkIns.isNotEmpty() }
        assertTrue((checkIns.single() as LastVisitEventTarget.CheckInFailed).error() is OutsideSignInWindowException)

        serverTimeAt(visit.start.minusMinutes(30))
        next.onPrimaryButtonClicked()
        waitUntil { checkIns.size == 2 }
        assertEquals(LastVisitEventTarget.CheckedIn, checkIns[1])
        assertEquals(VisitStatus.CHECKED_IN, visit.status)
    }

    @Test
    fun cancelAsksForALateCancelWithinTheWindowAndTheVisitIsGone() {
        chooseLocation(101)
        signIn("u-1001")
        val visit = onlyUpcoming("Boxing Basics")
        // Two hours before the class falls inside the late-cancel window.
        serverTimeAt(visit.start.minusHours(2))
        val home = loadedHome()
        val events = home.cancelBookingEvent().record()
        val next = nextVisit(home)

        // The confirmation reports a late cancel, so the card can warn before the member goes on.
        next.onCancelClicked()
        waitUntil { events.isNotEmpty() }
        assertTrue((events[0] as ModuleEventTarget.ConfirmCancel).isLateCancel())
        // a plain cancel is refused within the late-cancel window
        home.cancelBooking(false)
        waitUntil { events.size == 2 }
        assertTrue(events[1] is ModuleEventTarget.CancelFailed)

        // Accepting the late cancel succeeds, and the server marks the visit LATE_CANCELLED rather
        // than CANCELLED.
        home.cancelBooking(true)
        waitUntil { events.size == 3 }
        assertTrue(events[2] is ModuleEventTarget.Cancelled)
        assertEquals(VisitStatus.LATE_CANCELLED, visit.status)
        home.refresh(true)
        home.waitUntilLoaded()
        // Since onlyUpcoming cancelled every other upcoming visit, nothing is left to show as the
        // next visit.
        assertTrue(home.items.value!!.any { it is NoUpcomingVisitViewModel })
    }

    @Test
    fun memberLeavesTheWaitlistOfTheirNextClass() {
        chooseLocation(101)
        signIn("u-1001")
        // HIIT Circuit is the waitlisted class; its position, once observed, is 1.
        onlyUpcoming("HIIT Circuit")
        val home = loadedHome()
        val events = home.leaveWaitlistEvent().record()
        val next = nextVisit(home)
        next.waitlistPosition.observeForever { }
        waitUntil { next.waitlistPosition.value == 1 }

        // On a waitlisted visit the primary button asks to confirm leaving, and leaveWaitlist then
        // does it.
        next.onPrimaryButtonClicked()
        waitUntil { events.isNotEmpty() }
        assertEquals(UpcomingEventTarget.ConfirmLeaveWaitlist, events[0])
        home.leaveWaitlist()
        waitUntil { events.size == 2 }
        assertEquals(UpcomingEventTarget.LeftWaitlist, events[1])
        // After leaving, none of the member's server visits is still waitlisted.
        assertTrue(serverVisits().none { it.status == VisitStatus.WAITLISTED })
    }

    @Test
    fun cardsOpenDetailsTheLivestreamAndTheReview() {
        chooseLocation(101)
        signIn("u-1001")
        val visit = onlyUpcoming("Power Yoga")
        // the last visit not reviewed yet, whichever it is at this time of the week
        serverVisits().forEach { it.review = null }
        val home = loadedHome()
        val navigation = home.navigationEvent().record()
        val details = home.detailsEvent().record()
        val streams = home.liveStreamEvent().record()
        val reviews = home.rateReviewEvent().record()

        val next = nextVisit(home)
        // A card click emits ShowDetails carrying the visit's class id.
        next.onCardClicked()
        waitUntil { details.isNotEmpty() }
        assertEquals(visit.classId, (details.single() as HomeNavigationEvent.ShowDetails).schedule())

        val last = home.items.value!!.filterIsInstance<LastVisitViewModel>().single()
        last.lastVisitInfo.observeForever { }
        waitUntil { last.loading.value == false }
        // The review goes out through rateReviewEvent for the last ended visit, not through
        // navigationEvent, which stays empty.
        last.onReviewButtonClick()
        waitUntil { reviews.isNotEmpty() }
        val rate = reviews.single() as NextVisitEventTarget.RateVisit
        assertEquals(serverVisits().last { !it.end.isAfter(serverNow()) }.name, rate.visit().title)
        assertTrue(navigation.isEmpty())

        // the livestream opens shortly before the class
        next.onPrimaryButtonClicked()
        waitUntil { streams.isNotEmpty() }
        assertEquals(VisitDetailEventTarget.StreamNotStarted, streams.single())
        // Five minutes before the class the stream opens. Its URI carries the nonce the server
        // issued, and single() requires exactly one nonce to have been issued.
        serverTimeAt(visit.start.minusMinutes(5))
        next.onPrimaryButtonClicked()
        waitUntil { streams.size == 2 }
        val stream = (streams[1] as VisitDetailEventTarget.OpenStream).uri()
        assertEquals(HostApplication.server!!.state.livestreamNonces.keys.single(), stream.getQueryParameter("nonce"))
    }
}
