/*
 * Books the chosen subscriber into an enrollment from a fragment. It runs the call in the
 * fragment's lifecycle scope and turns the outcome into a deferred listener call. pause and resume
 * bracket the screen's visible time: an answer that arrives while paused is held in pending and
 * run on the next resume. isProcessing is true from book until the answer is ready.
 */
package presenter

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.gym.GymStore
import booking.BookingResult
import com.weldaza.fma.feature.book.data.EnrollmentService
import com.weldaza.fma.feature.book.presentation.viewmodel.ScheduleEnrollmentDetailViewModel
import com.weldaza.fma.feature.familyaccounts.domain.GetSelectedSubscriberClientId
import com.weldaza.fma.feature.home.data.backendError
import com.weldaza.fma.model.ClassSchedule
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import profile.AllowCreateProfileResult
import retrofit2.HttpException

/**
 * Enrolls the member the app acts for into an enrollment (every session still to come). The answer goes to the
 * listener while the screen is resumed; one that comes while it is paused waits for [resume].
 */
class BookingPresenter(
    private val fragment: Fragment,
    @Suppress("unused") private val session: GymStore,
    private var listener: Listener,
    @Suppress("unused") private val viewModel: ScheduleEnrollmentDetailViewModel,
) : KoinComponent {
    /**
     * The screen's reactions to a booking attempt.
     */
    interface Listener {
        fun onMissingBillingInfo()
        fun onMissingRequiredFields(response: AllowCreateProfileResult)
        fun onBookingError(ex: Exception)
        fun onBookingResult(classSchedule: ClassSchedule, result: BookingResult)
    }

    /**
     * Resolved through Koin on first use.
     */
    private val service: EnrollmentService by inject()
    private val getSelectedSubscriberClientId: GetSelectedSubscriberClientId by inject()
    /**
     * Set by pause and cleared by resume; checked when an answer arrives.
     */
    private var paused = false
    /**
     * Holds one answer; a second answer while paused replaces the first.
     */
    private var pending: (() -> Unit)? = null

    /** Whether an enrollment is being booked. */
    var isProcessing = false
        private set

    /**
     * Swaps the receiver, for example after the screen is recreated; a pending answer will go to
     * the new listener.
     */
    fun attach(listener: Listener) {
        this.listener = listener
    }

    fun pause() {
        paused = true
    }

    fun resume() {
        paused = false
        // pending is cleared before it runs, so a resume from inside the listener cannot replay
        // the same answer.
        pending?.also { pending = null }?.invoke()
    }

    /**
     * Booking targets the selected family subscriber; a null id lets the service use its default
     * client.
     */
    fun book(schedule: ClassSchedule) {
        isProcessing = true
        fragment.lifecycleScope.launch {
            // Each outcome is wrapped in a lambda, so delivery can wait until the screen is
            // resumed.
            val answer: () -> Unit = try {
                service.book(schedule.id, getSelectedSubscriberClientId()?.value)
                ({ listener.onBookingResult(schedule, BookingResult.Booked) })
            } catch (e: HttpException) {
                // HTTP 402 means payment is required. Any other HTTP error carries the backend's
                // message, or the status message when there is none.
                val result = if (e.code() == 402) BookingResult.PaymentRequired else BookingResult.Error(e.backendError().second ?: e.message())
                ({ listener.onBookingResult(schedule, result) })
            } catch (e: Exception) {
                ({ listener.onBookingError(e) })
            }
            // Cleared before delivery, so a listener that checks it sees the booking as finished.
            isProcessing = false
            // Runs on the lifecycle scope's main dispatcher, so the listener is called on the main
            // thread.
            if (paused) pending = answer else answer()
        }
    }
}
