/*
 * Robolectric tests that book appointment type 302 against the shared test server. The first test
 * filters the type's openings by location, date and staff through the fragment's view model. It
 * then books one opening from the legacy detail screen and reads the visit back from the server's
 * state. The second test opens the staff picker from the toolbar filter and checks that unchecking
 * one staff member narrows both the list and the selection. Each test runs with the JVM's default
 * time zone set to the studio's, so dates built here and dates built by the app fall on the same
 * day.
 */
package com.weldaza.fma.feature.book.appointment

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue
import com.weldaza.fma.core.flags.DevelopmentFlags
import com.weldaza.fma.feature.location.clickText
import com.weldaza.fma.feature.location.composeNodes
import com.weldaza.fma.feature.location.texts
import androidx.navigation.fragment.NavHostFragment
import com.weldaza.akrfitness.R
import com.weldaza.fma.feature.book.NavigationBookDirections
import com.weldaza.fma.feature.buy.BuyTestSupport.server
import com.weldaza.fma.feature.buy.BuyTestSupport.signIn
import com.weldaza.fma.feature.home.chooseLocation
import com.weldaza.fma.host.AppTestSupport.app
import com.weldaza.fma.host.AppTestSupport.waitUntil
import com.weldaza.fma.host.NavHostActivity
import com.weldaza.fma.model.SessionType
import com.weldaza.fma.views.fragments.ScheduleAppointmentDetailFragmentLegacy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import com.weldaza.fma.core.flags.FlagManager
import com.weldaza.fma.feature.book.domain.interactor.IsNewAppointmentDetailEnabled
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class AppointmentBookableItemsFragmentTest {
    /**
     * This is a getter, so the zone is read from location 101 on each use; the !! fails the test
     * at once if the server has no such location.
     */
    private val zone get() = ZoneId.of(server.studio.location(101)!!.timezoneId)

    @Before
    fun studioTimeZone() {
        // Without this, "two days from now" in the studio's zone and in the machine's zone could
        // be different dates near midnight, and the 9:00 opening would not match.
        TimeZone.setDefault(TimeZone.getTimeZone(zone))
    }

    @After
    fun restoreTimeZone() {
        // Passing null restores the default the JVM started with, so later test classes do not
        // inherit the studio's zone.
        TimeZone.setDefault(null)
    }

    /** A signed-in member with a location chosen opens the openings of appointment type 302. */
    private fun openItems(): NavHostFragment {
        signIn()
        chooseLocation()
        val type = server.studio.appointmentTypes.first { it.id == 302 }
        // Starts the Book graph directly at the bookable-items destination, with the arguments the
        // generated directions build from the session type.
        return NavHostActivity.open(R.navigation.book_nav_graph, R.id.appointmentBookableItemsFragment,
            NavigationBookDirections.Factory.toAppointmentBookableItems(SessionType(type.id, type.name, null, null, type.durationMinutes)).arguments)
    }

    @Test
    fun anAppointmentTypeListsItsOpeningsByLocationStaffAndDateAndOneIsBooked() {
        // the flag that chooses the legacy detail
        loadKoinModules(module {
            // This is registered before the screen opens, so opening an item lands on the legacy
            // detail fragment that the test waits for below.
            factory { IsNewAppointmentDetailEnabled(object : FlagManager.RemoteFlag {
                override val key = "android_new_appointment_detail"
                override val defaultValue = false
            }) }
        })
        val host = openItems()
        // the Appointments tab's tap has its action in the Book graph
        assertNotNull(host.navController.graph.findNode(R.id.navigationBook)!!.getAction(R.id.action_navigationBook_to_appointmentBookableItemsFragment))
        val items = host.childFragmentManager.primaryNavigationFragment as AppointmentBookableItemsFragment
        val viewModel = AppointmentBookableItemsFragment.viewModelOf(items)
        // Invoking this object does what pressing Continue does, so the test calls it instead of
        // finding a button.
        val continueAction = BookableItemsContinueAction(items, mutableStateOf(false), items.requireView() as ComposeView)

        // no location chosen: Continue says so
        viewModel.toggleLocation("101")
        continueAction()
        assertEquals(app.getString(R.string.filter_error_message), ShadowToast.getTextOfLatestToast())

        viewModel.toggleLocation("101")
        val day = LocalDate.now(zone).plusDays(2)
        viewModel.selectDate(day)
        continueAction()
        waitUntil { viewModel.items.value != null }
        // There are two openings, from staff 12 and then staff 13, in that order.
        assertEquals(listOf(12L, 13L), viewModel.items.value!!.map { it.staff!!.id })
        // No wait follows, so the staff filter must update items at once; single() fails on zero
        // or on more than one opening.
        viewModel.toggleStaff(13)
        val opening = viewModel.items.value!!.single()
        assertEquals(day.atTime(9, 0), opening.localStartDateTime)

        items.openDetail(opening)
        waitUntil { host.childFragmentManager.primaryNavigationFragment is ScheduleAppointmentDetailFragmentLegacy }
        val detail = host.childFragmentManager.primaryNavigationFragment!!
        // This is a lambda, so the button is looked up again on each poll rather than once before
        // the view exists.
        val book = { detail.requireView().findViewById<Button>(R.id.bookButton) }
        waitUntil { book().isShown }
        book().performClick()
        waitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        assertEquals(app.getString(R.string.appointment_for_user_book_success, "Alex Rivera", "Fitness Assessment"),
            (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)?.text?.toString())
        // single() requires exactly one visit of type 302 for member 1001, so a duplicate booking
        // fails here.
        val visit = server.state.visits.of("1001").single { it.appointmentTypeId == 302 }
        assertEquals(13, visit.staffId)
        // The expected value is a ZonedDateTime, and ZonedDateTime equality compares the zone as
        // well as the local date and time.
        assertEquals(day.atTime(LocalTime.of(9, 0)).atZone(zone), visit.start)
    }
    @Test
    fun theStaffPickerSearchesTheStaffLeftChecked() {
        // with the bookable times list turned off remotely, the toolbar's filter opens the staff picker
        val flags = FirebaseRemoteConfig.getInstance().all as MutableMap<String, FirebaseRemoteConfigValue>
        flags[DevelopmentFlags.APPOINTMENT_BOOKABLE_TIMES_LIST_V3.key] = FirebaseRemoteConfigValue("false")
        // The finally block removes the override even when an assertion fails, so other tests see
        // the flag's usual value.
        try {
            val host = openItems()
            val items = host.childFragmentManager.primaryNavigationFragment as AppointmentBookableItemsFragment
            val viewModel = AppointmentBookableItemsFragment.viewModelOf(items)
            viewModel.selectDate(LocalDate.now(zone).plusDays(2))
            AppointmentBookableItemsFragment.openBookableTimesList(items)
            waitUntil { viewModel.items.value?.size == 2 }

            val filter = composeNodes(items.requireView()).first { it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf("Filter") }
            // Walks up from the icon's node to the first ancestor with a click action and calls
            // that action directly, because the icon's own node need not be clickable.
            generateSequence(filter) { it.parent }.first { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!.invoke()
            // The dialog is read afresh on each call, since it is only the picker once the picker
            // has been shown.
            val picker = { ShadowDialog.getLatestDialog()!!.window!!.decorView }
            waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true && composeNodes(picker()).any { "Priya Shah" in it.texts } }
            clickText(picker(), "Priya Shah")
            // "All staff" is unchecked with her, and she stays unchecked
            val unchecked = { composeNodes(picker()).count { it.config.getOrNull(SemanticsProperties.ToggleableState) == ToggleableState.Off } }
            // Two toggles are unchecked: the all-staff row and the row just clicked.
            waitUntil { unchecked() == 2 }
            clickText(picker(), "Done")
            waitUntil { viewModel.items.value?.map { it.staff!!.id } == listOf(12L) }
            assertEquals(listOf(12L), viewModel.selectedStaffIds.value)
        } finally {
            flags.remove(DevelopmentFlags.APPOINTMENT_BOOKABLE_TIMES_LIST_V3.key)
        }
    }
}
