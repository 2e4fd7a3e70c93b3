/*
 * Robolectric tests of the Book screen's classes tab. A minimal Host activity adds a BookFragment
 * tagged book. classesTab waits for the child fragment tagged f0 to be a BookClassesFragment.
 * Before each test, location 101 is stored in the default shared preferences. Two tests select
 * next Monday and read the classes from the tab's view model, which the in-process server feeds.
 * The last test stops the server and checks the network error toast.
 */
package com.weldaza.fma.feature.book

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.weldaza.akrfitness.R
import com.weldaza.fma.feature.book.classes.BookClassesFragment
import com.weldaza.fma.host.AppTestSupport.app
import com.weldaza.fma.host.AppTestSupport.waitUntil
import com.weldaza.fma.host.HostApplication
import bookingstate.BookClassesState
import entity.BookingStatus
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.temporal.TemporalAdjusters
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BookFragmentTest {
    class Host : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            // The theme is set before super.onCreate so the fragment inflates with it.
            setTheme(R.style.FitnessBmaTheme)
            super.onCreate(savedInstanceState)
            // commitNow adds the fragment synchronously, so it can be found by tag as soon as
            // setup returns.
            supportFragmentManager.beginTransaction().add(android.R.id.content, BookFragment(), "book").commitNow()
        }
    }

    @Before
    fun chooseDowntown() {
        // The default preferences file is named after the package plus _preferences. commit writes
        // synchronously, so the location is stored before the fragment reads it.
        app.getSharedPreferences(app.packageName + "_preferences", Context.MODE_PRIVATE).edit()
            .putString("bma.gym_id", "101").commit()
    }

    private fun classesTab(): BookClassesFragment {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val book = host.supportFragmentManager.findFragmentByTag("book") as BookFragment
        lateinit var tab: BookClassesFragment
        // The tab is added later by BookFragment's child fragment manager, so the test polls until
        // f0 is present.
        waitUntil { (book.childFragmentManager.findFragmentByTag("f0") as? BookClassesFragment)?.also { tab = it } != null }
        return tab
    }

    @Test
    fun classesTabListsTheDaysClassesOfTheChosenLocation() {
        val tab = classesTab()
        // TemporalAdjusters.next gives the Monday strictly after today, so a test run on a Monday
        // uses the following week.
        val monday = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.MONDAY))
        tab.dateSelector.selectDate(monday)
        waitUntil { tab.bookClassesViewModel.classes.value != null }

        val classes = tab.bookClassesViewModel.classes.value!!
        assertEquals(listOf("Morning Spin", "Power Yoga"), classes.map { it.name })
        // capacity 20, less the members the studio's visits already booked in
        val booked = HostApplication.server!!.state.rosters[classes.first().id]?.size ?: 0
        // Available holds the remaining places; for example, two members on the roster give
        // Available(18). A class with no roster entry counts as 0 booked.
        assertEquals(BookingStatus.Available(20 - booked), classes.first().status)
        // the week is loaded at once: the next day is known without another request
        assertEquals(true, tab.bookClassesViewModel.classesByDate().containsKey(monday.plusDays(1)))
    }

    @Test
    fun staffFilterKeepsTheClassesOfTheChosenInstructorsUntilCleared() {
        val tab = classesTab()
        val monday = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.MONDAY))
        tab.dateSelector.selectDate(monday)
        waitUntil { tab.bookClassesViewModel.classes.value != null }

        // A filter on staff 11 is expected to leave only Morning Spin.
        tab.bookFilterViewModel.setFilters(listOf(model.Staff(11, "Maya", "Ortiz")))
        // The filter changes the list once ApplyFilters is sent to the classes view model.
        tab.bookClassesViewModel.updateState(BookClassesState.ApplyFilters)
        assertEquals(listOf("Morning Spin"), tab.bookClassesViewModel.classes.value!!.map { it.name })

        // Resetting the filters restores the day's full list.
        tab.resetFilters()
        assertEquals(listOf("Morning Spin", "Power Yoga"), tab.bookClassesViewModel.classes.value!!.map { it.name })
    }

    @Test
    fun unreachableServerShowsTheNetworkMessage() {
        // Stopping the server before the tab loads makes its requests fail, which is expected to
        // show the network message as a toast.
        HostApplication.server!!.stop()
        classesTab()
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(R.string.generic_error_message_network_unavailable), ShadowToast.getTextOfLatestToast())
    }
}
