/*
 * Robolectric tests that open the Book screen against the in-process test server
 * (HostApplication.server) and drive its schedule lists. bookTab signs in, opens the book
 * navigation graph, switches the tab pager to one page and waits until that page's list has
 * finished its first load. rows and classes read what the list's adapter holds, so each check sees
 * what is on screen. The tests cover week-by-week paging, pull to refresh, the staff filter
 * dialog, the instructors tab and the navigation a tapped class starts. The field host is set only
 * by bookTab, so each test calls bookTab before it reads the NavController.
 */
package com.weldaza.fma.views.fragments

import android.content.DialogInterface
import android.os.Bundle
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.browser.customtabs.CustomTabsService
import androidx.navigation.fragment.NavHostFragment
import androidx.viewpager2.widget.ViewPager2
import com.mindbodyonline.domain.ClassTypeObject
import com.weldaza.akrfitness.R
import com.weldaza.fma.feature.book.BookFragment
import com.weldaza.fma.feature.book.data.ClassScheduleService
import com.weldaza.fma.feature.buy.BuyTestSupport
import com.weldaza.fma.host.AppTestSupport.app
import com.weldaza.fma.host.AppTestSupport.waitUntil
import com.weldaza.fma.host.HostApplication
import com.weldaza.fma.host.NavHostActivity
import com.weldaza.fma.views.fragments.adapters.ClassListAdapter
import com.weldaza.fma.views.fragments.dialogs.MultipleChoiceDialogFragment
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ScheduleListsTest {
    /**
     * Points at the navigation host opened by the latest bookTab call; reading it before that call
     * throws, because it is lateinit.
     */
    private lateinit var host: NavHostFragment

    /** The Book tab at Downtown, whose settings give its tabs, showing tab [position]'s list once loaded. */
    private fun bookTab(position: Int): AbstractScheduleFragment<*> {
        BuyTestSupport.signIn() // at Downtown, its settings loaded as start-up does
        // Custom Tabs service binding is declared unbindable in Robolectric, so any attempt by the
        // screen to bind that service fails instead of connecting.
        shadowOf(app as android.app.Application).declareActionUnbindable(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION)
        host = NavHostActivity.open(R.navigation.book_nav_graph, R.id.navigationBook, Bundle())
        val book = host.childFragmentManager.primaryNavigationFragment as BookFragment
        book.requireView().requireViewById<ViewPager2>(R.id.tabViewPager).currentItem = position
        lateinit var list: AbstractScheduleFragment<*>
        // ViewPager2's FragmentStateAdapter tags each page fragment "f" plus its item id, which is
        // the position by default, so tab 1's list is found as "f1". The also block stores the
        // fragment in list as soon as it appears.
        waitUntil { (book.childFragmentManager.findFragmentByTag("f$position") as? AbstractScheduleFragment<*>)?.also { list = it } != null }
        // An adapter that is set and no refresh running means the first page has arrived, so
        // callers can read rows at once.
        waitUntil { list.adapter != null && !list.isRefreshing }
        return list
    }

    /**
     * Reads every adapter position and drops null items. Rows can be more than classes: on the
     * instructors tab, the first row is an instructor's name string.
     */
    private fun rows(list: AbstractScheduleFragment<*>): List<Any> =
        (list.adapter as ClassListAdapter).let { adapter -> (0 until adapter.itemCount).mapNotNull { adapter.getItem(it) } }

    private fun classes(list: AbstractScheduleFragment<*>) = rows(list).filterIsInstance<ClassTypeObject>()

    @Test
    fun classListPagesWeekByWeekAndPullToRefreshReloads() {
        val list = bookTab(1) as ScheduleClassesFragment
        val today = LocalDate.now()
        // from today's classes, or the next day's that has some (Downtown has none on Sundays)
        val firstDay = generateSequence(today) { it.plusDays(1) }.first { day ->
            HostApplication.server!!.studio.schedule.any { it.locationId == 101 && !it.enrollment && day.dayOfWeek.name in it.days }
        }
        // The first class row must fall on firstDay, so the list starts at today and skips days
        // with no class. For example, on a Sunday it must start on Monday.
        assertEquals(firstDay, classes(list).first().startDateTime!!.toLocalDate())
        // the Classes program only (the course is left out), by day
        assertEquals(setOf("Morning Spin", "Power Yoga", "HIIT Circuit"), classes(list).map { it.name }.toSet())

        // scrolled to its end, the list goes on with the next week
        waitUntil {
            // Each poll scrolls to the last row, which makes the list ask for its next page. The
            // wait ends once a class on or after today plus 7 days is shown, meaning the second
            // week has loaded.
            list.recyclerView.scrollToPosition(list.adapter!!.itemCount - 1)
            classes(list).any { !it.startDateTime!!.toLocalDate().isBefore(today.plusDays(7)) }
        }

        val spin = classes(list).first { it.name == "Morning Spin" }
        // Adds one registrant to the class's roster on the server, creating an empty roster first
        // if the class has none. spin keeps its old count for the comparison below.
        HostApplication.server!!.state.rosters.getOrPut(spin.id.toLong()) { mutableListOf() } += "someone"
        list.onRefresh()
        // The refreshed row with the same id must show the server's new count. For example, 4
        // registered before the refresh must show as 5 afterwards.
        waitUntil { classes(list).firstOrNull { it.id == spin.id }?.numberRegistered == spin.numberRegistered + 1 }
    }

    @Test
    fun weeksAnsweredAtOnceStillLoadOneAfterAnother() {
        // a schedule that answers without waiting (as from a cache): each page is handed on after the list asked for it
        val service: ClassScheduleService = get(ClassScheduleService::class.java)
        // Replaces the Koin binding with a wrapper that delegates everything to the real service.
        // Only classes differs: it runs the real call inside runBlocking, so the result is ready
        // before the suspend function returns.
        loadKoinModules(module {
            single<ClassScheduleService> {
                object : ClassScheduleService by service {
                    override suspend fun classes(start: String, end: String, locationId: Long?, programIds: String?) =
                        runBlocking { service.classes(start, end, locationId, programIds) }
                }
            }
        })
        val list = bookTab(1) as ScheduleClassesFragment
        // Today plus 14 days is the first day of the third week. A class on or after that day
        // shows that two more pages loaded one after the other after the first.
        val inThreeWeeks = LocalDate.now().plusDays(14)
        waitUntil {
            list.recyclerView.scrollToPosition(list.adapter!!.itemCount - 1)
            classes(list).any { !it.startDateTime!!.toLocalDate().isBefore(inThreeWeeks) }
        }
    }

    @Test
    fun staffFilterWithTwoInstructorsKeepsTheirClassesAndATapOpensTheClass() {
        val list = bookTab(1)
        // Reads the private staffList field by reflection. The wait ensures the instructors have
        // loaded before the filter is opened, so the dialog has names to offer.
        val staffList = ScheduleClassesFragment::class.java.getDeclaredField("staffList").apply { isAccessible = true }
        waitUntil { (staffList.get(list) as List<*>?)?.isNotEmpty() == true }
        // the Book toolbar's filter hands its menu item on; the instructors of Downtown's classes are offered
        list.onOptionsItemSelected(RoboMenuItem(R.id.filter))
        // Runs the work posted to the main looper so the dialog fragment is shown before it is
        // looked up by its tag.
        ShadowLooper.idleMainLooper()
        val filter = list.parentFragmentManager.findFragmentByTag("ScheduleClasses.DIALOG_STAFF_FILTER") as MultipleChoiceDialogFragment
        val dialog = filter.dialog as AlertDialog
        val staff = dialog.findViewById<ListView>(R.id.staffListView)!!
        assertEquals(listOf("Maya Ortiz", "Daniel Kim", "Priya Shah"),
            (0 until staff.adapter.count).map { (staff.adapter.getItem(it) as MultipleChoiceDialogFragment.NamedItem).name })
        dialog.findViewById<android.view.View>(R.id.allStaffLayout)!!.performClick() // clear "all"
        // Checking positions 0 and 2 picks Maya Ortiz and Priya Shah. After Apply, only their
        // classes remain, so HIIT Circuit is dropped.
        staff.setItemChecked(0, true)
        staff.setItemChecked(2, true)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(setOf("Morning Spin", "Power Yoga"), classes(list).map { it.name }.toSet())

        val yoga = classes(list).first { it.name == "Power Yoga" }
        // A row gets a view holder only once it is laid out. So the list scrolls to the row, waits
        // until it is bound, then clicks it. The index is looked up again each time.
        list.recyclerView.scrollToPosition(rows(list).indexOf(yoga))
        waitUntil { list.recyclerView.findViewHolderForAdapterPosition(rows(list).indexOf(yoga)) != null }
        list.recyclerView.findViewHolderForAdapterPosition(rows(list).indexOf(yoga))!!.itemView.performClick()
        assertEquals(R.id.classDetail, host.navController.currentDestination?.id)
        // The class detail destination receives the class id as a Long argument named
        // classInstanceId.
        assertEquals(yoga.id.toLong(), host.navController.currentBackStackEntry!!.arguments!!.getLong("classInstanceId"))
    }

    @Test
    fun instructorsListShowsTheCourseSessionsByInstructorAndOpensOneAsAnEnrollment() {
        val list = bookTab(2) as ScheduleInstructorsFragment
        // On this tab an instructor's name heads their sessions. Only course sessions are listed
        // here, which is why every class is Intro to Lifting.
        assertEquals("Daniel Kim", rows(list).first())
        assertTrue(classes(list).isNotEmpty() && classes(list).all { it.name == "Intro to Lifting" })

        val session = classes(list).first()
        list.recyclerView.scrollToPosition(rows(list).indexOf(session))
        waitUntil { list.recyclerView.findViewHolderForAdapterPosition(rows(list).indexOf(session)) != null }
        list.recyclerView.findViewHolderForAdapterPosition(rows(list).indexOf(session))!!.itemView.performClick()
        val args = host.navController.currentBackStackEntry!!.arguments!!
        assertEquals(session.id.toLong(), args.getLong("classInstanceId"))
        // A session opened from this tab is passed on with isEnrollment set to true.
        assertEquals(true, args.getBoolean("isEnrollment"))
    }
}
