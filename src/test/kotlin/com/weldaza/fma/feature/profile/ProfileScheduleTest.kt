/*
 * Tests the profile's schedule: the header view model's class count and flags, the schedule list's
 * sections and order, cancelling a booking through its dialog, and a cancel the server refuses.
 * Visits are read and changed through the test server's state, and the list is laid out tall
 * enough that every row is bound before it is read by adapter position.
 */
package com.weldaza.fma.feature.profile

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.weldaza.akrfitness.R
import com.weldaza.fma.core.data.remote.exception.ServerException
import com.weldaza.fma.core.functional.Resource
import com.weldaza.fma.host.AppTestSupport.waitUntil
import com.weldaza.fma.host.HostApplication
import com.weldaza.fma.host.NavHostActivity
import com.weldaza.fma.host.signIn
import com.weldaza.fma.feature.profile.domain.ClassCountState
import com.weldaza.fma.feature.profile.presentation.VisitEntityPresentationState
import com.weldaza.standin.VisitStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ProfileScheduleTest {
    /**
     * A getter, so it reads the server's current state at each use.
     */
    private val visits get() = HostApplication.server!!.state.visits

    private fun layOut(list: RecyclerView) {
        // The width is exactly 1000 and the height spec 0 is UNSPECIFIED. A layout 8000 tall then
        // binds all rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0)
        list.layout(0, 0, 1000, 8000)
    }

    /**
     * The position must already be bound, which layOut ensures. Otherwise the !! fails.
     */
    private fun RecyclerView.text(position: Int, id: Int) = findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(id).text.toString()

    // ProfileFragment itself inflates the family switcher's data-binding layout: it waits for the app's binding mapper.
    @Test
    fun profileHeaderCountsAttendedClassesAndOffersMetrics() {
        signIn("u-1001")
        val viewModel = GlobalContext.get().get<SubscriberClientProfileViewModel>()
        // Both loads start before one wait that needs both LiveData values.
        viewModel.getClient()
        viewModel.getClassCount()
        waitUntil { viewModel.enableMetrics.value != null && viewModel.classCountLiveData.value != null }
        // The count arrives wrapped as a Resource.Success holding a Loaded state, here with the
        // value 1.
        assertEquals(1, ((viewModel.classCountLiveData.value as Resource.Success).data as ClassCountState.Loaded).value())
        assertEquals("Alex", viewModel.client.value!!.firstName)
        assertEquals(false, viewModel.isProspectLiveData.value)
        assertEquals(true, viewModel.enableMetrics.value)
    }

    @Test
    fun scheduleListsUpcomingAndPreviousVisitsAndCancelsABooking() {
        signIn("u-1001")
        val view = NavHostActivity.open(ProfileScheduleFragment::class.java).childFragmentManager.primaryNavigationFragment!!.requireView()
        val list = view.findViewById<RecyclerView>(R.id.schedule_list)
        // The wait needs at least seven rows: the section headers plus the member's visits.
        waitUntil { (list.adapter?.itemCount ?: 0) >= 7 }
        layOut(list)
        val mine = visits.of("1001")
        // Upcoming means starting after the server's own clock, not the device's.
        val upcoming = mine.filter { it.start.isAfter(visits.now()) }
        assertEquals("Upcoming", list.text(0, android.R.id.text1))
        // Row 0 is the Upcoming header, then the upcoming visits in server order, then the
        // Previous header, then the past visits newest first. With two upcoming visits, for
        // example, Previous sits at row 3 and past visits start at row 4.
        assertEquals(upcoming.map { it.name }, (1..upcoming.size).map { list.text(it, R.id.className) })
        assertEquals("Previous", list.text(upcoming.size + 1, android.R.id.text1))
        assertEquals(mine.filterNot { it in upcoming }.reversed().map { it.name }, (upcoming.size + 2 until list.adapter!!.itemCount).map { list.text(it, R.id.className) })

        // Row 1 is the first upcoming visit. Its action button opens a confirmation dialog, and
        // its positive button confirms the cancel.
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.actionButton).performClick()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { !upcoming.first().isActive && list.adapter!!.itemCount == 6 }
        // Either cancelled status passes, so the test does not depend on which one the server
        // chooses.
        assertTrue(upcoming.first().status in listOf(VisitStatus.CANCELLED, VisitStatus.LATE_CANCELLED))
    }

    @Test
    fun cancellingAVisitThatCannotBeCancelledAnyMoreFails() {
        signIn("u-1001")
        val viewModel = GlobalContext.get().get<ProfileScheduleViewModel>()
        viewModel.loadVisits()
        waitUntil { viewModel.visitsState().value != null }
        // The cast fails the test unless the first entry is an Available visit.
        val visit = ((viewModel.visitsState().value as Resource.Success).data.first() as VisitEntityPresentationState.Available).visitEntity
        visits.cancel(visits.visit(visit.id)!!) // cancelled meanwhile, at the desk
        // The server already has this visit cancelled, so the view model's cancel call is refused.
        val result = viewModel.cancelVisit(visit) {}
        result.observeForever {}
        waitUntil { result.value != null }
        assertTrue((result.value as Resource.Failure).error is ServerException)
        assertEquals("The visit cannot be cancelled", (result.value as Resource.Failure).error.message)
    }
}
