/*
 * Binds the appointment-user row to a UserViewModel and an AppointmentUserViewModelLegacy taken
 * from Koin, then drives the appointment view model from unbooked to booked. Each update is
 * followed by a wait on the rendered label and on the row's clickability. While unbooked, the row
 * reads "Booking for …" and a click emits one user-selection event. Once booked, it reads "Booked
 * for …" and the row stops taking clicks. A location is chosen and a member signed in before any
 * view model is fetched or bound.
 */
package app.binding

import android.view.LayoutInflater
import androidx.activity.ComponentActivity
import com.mindbodyonline.domain.VisitCancelStatus
import com.weldaza.akrfitness.R
import com.weldaza.fma.feature.book.AppointmentUserViewModelLegacy
import com.weldaza.fma.feature.book.presentation.CancelResult
import com.weldaza.fma.feature.buy.BuyTestSupport.server
import com.weldaza.fma.feature.buy.BuyTestSupport.signIn
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel
import com.weldaza.fma.feature.location.domain.interactor.GetSiteSettings
import com.weldaza.fma.feature.profile.domain.interactor.GetGymSettings
import com.weldaza.fma.feature.home.chooseLocation
import com.weldaza.fma.feature.home.record
import com.weldaza.fma.host.AppTestSupport.waitUntil
import com.weldaza.fma.model.ScheduleItem
import com.weldaza.fma.model.Visit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.time.LocalDateTime
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class SwitchUserBindingImplTest {
    @Test
    fun rowNamesWhomTheAppointmentIsForAndSwitchesOnlyBeforeBooking() {
        chooseLocation()
        signIn()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // The binding is built on a root inflated without a parent, and it is attached to the
        // activity only below.
        val binding = SwitchUserBindingImpl(null, LayoutInflater.from(activity).inflate(R.layout.view_appointment_user, null))
        val users = get<UserViewModel>(UserViewModel::class.java)
        // The appointment view model takes the site settings, the gym settings and the server
        // studio's site id as a Long.
        val appointmentUser = AppointmentUserViewModelLegacy(get(GetGymSettings::class.java), get(GetSiteSettings::class.java), server.studio.siteId.toLong())
        binding.setUserViewModel(users)
        binding.setAppointmentViewModel(appointmentUser)
        // Without a lifecycle owner, the binding's LiveData expressions would never push values
        // into the views, and the waits below would time out.
        binding.lifecycleOwner = activity
        activity.setContentView(binding.root)
        // An empty observer keeps switchEnabled active, so its value is kept current for the wait
        // below.
        users.switchEnabled.observeForever { }
        // Tomorrow at 10:00 for one hour keeps the appointment in the future, whatever time the
        // test runs.
        val start = LocalDateTime.now().plusDays(1).withHour(10).withMinute(0)
        val item = ScheduleItem(null, null, null, start, start.plusHours(1), null, null)

        appointmentUser.update(CancelResult.Unbooked(item))
        waitUntil { binding.label.text.toString() == "Booking for Alex Rivera" && binding.root.isClickable && users.switchEnabled.value == true }
        // Recording starts before the click, so the list holds exactly the events that click
        // produces.
        val selection = users.showUserSelectionEvent().record()
        binding.root.performClick()
        assertEquals(listOf(true), selection)

        // A booked, cancellable visit turns the label into "Booked for" and must make the row
        // unclickable.
        appointmentUser.update(CancelResult.Booked(item, Visit(1, "Massage", Date(), false, false), VisitCancelStatus.CANCELLABLE))
        waitUntil { binding.label.text.toString() == "Booked for Alex Rivera" }
        assertFalse(binding.root.isClickable)
    }
}
