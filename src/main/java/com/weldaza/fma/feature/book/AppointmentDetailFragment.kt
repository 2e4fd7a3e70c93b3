/*
 * Hosts the appointment detail screen in a ComposeView and reacts to one-shot events from
 * AppointmentDetailViewModel by showing dialogs, launching activities or navigating away.
 * onCreateView reads the calendar permission, registers fragment-result and GateKeeper permission
 * hooks, and subscribes to viewModel.events before it returns the view, so every handler is wired
 * before the first event can arrive. Every activity started through activityLauncher reports back
 * to one callback, which reloads the view model on a matching result code. Errors from all
 * handlers go through reportError into errorDialogState, which is exposed internally along with
 * the fragment instance passed to AppointmentDetailScreen.
 */
package com.weldaza.fma.feature.book

import analytics.Analytics
import analytics.events.ActionEvent
import analytics.events.ScreenEvent
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.navigation.fragment.findNavController
import com.android.volley.VolleyError
import com.weldaza.akrfitness.R
import com.weldaza.fma.core.compose.ErrorDialogInfo
import com.weldaza.fma.core.compose.ErrorDialogState
import com.weldaza.fma.core.compose.theme.AppTheme
import com.weldaza.fma.core.data.remote.model.Gym
import com.weldaza.fma.core.flags.DevelopmentFlags
import com.weldaza.fma.exception.ApplicationException
import com.weldaza.fma.feature.authentication.AuthenticationActivity
import com.weldaza.fma.feature.authentication.AuthenticationActivityArgs
import com.weldaza.fma.feature.book.presentation.CancelResult
import com.weldaza.fma.feature.book.presentation.viewmodel.AppointmentDetailViewModel
import com.weldaza.fma.feature.common.navigation.NavigationHelper
import com.weldaza.fma.feature.familyaccounts.presentation.UserSelectionActivity
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel
import com.weldaza.fma.feature.location.util.showBookingSuccessSheet
import com.weldaza.fma.feature.navigation.DialogNavigator
import com.weldaza.fma.feature.profile.CallToCompleteProfileFragment
import com.weldaza.fma.feature.profile.EditProfileActivity
import com.weldaza.fma.model.Appointment
import com.weldaza.fma.model.SessionType
import com.weldaza.fma.util.AlarmScheduler
import com.weldaza.fma.util.CalendarHelper
import com.weldaza.fma.util.CalendarPermissions
import com.weldaza.fma.util.NavigationActivityHelper
import com.weldaza.fma.views.AddPaymentCardActivity
import com.weldaza.fma.views.fragments.BaseFragment
import com.mindbodyonline.domain.VisitCancelStatus
import com.mindbodyonline.gatekeeper.GateKeeper
import events.AppointmentDetailEvent
import app.gym.GymStore
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.stateViewModel
import profile.AllowCreateProfileResult
import util.android.buildScheduleItemShareIntent
import tracking.SourceValues

class AppointmentDetailFragment : BaseFragment(), CalendarPermissionHost {

    /**
     * The view model's saved state is seeded from the fragment arguments, or from an empty Bundle
     * when no arguments were set.
     */
    internal val viewModel: AppointmentDetailViewModel by stateViewModel(
        state = { arguments ?: Bundle.EMPTY }
    )

    /**
     * Shared with the host activity, so the selected user and userId here are the same ones the
     * rest of the activity sees.
     */
    internal val userViewModel: UserViewModel by sharedViewModel()

    /**
     * Set only by checkCalendarPermission and passed to both booking-success sheets; it is true
     * when either the read or the write calendar permission is held.
     */
    private var calendarPermissionGranted = false

    /**
     * Lazy, so the application object is reached only on first use, once the fragment is attached.
     */
    private val appComponent: GymStore by lazy { getFMAApplication().gymStore }

    /**
     * Registered as a field because registerForActivityResult must be called before the fragment
     * is created; the profile editor, payment card, POS services and login activities all return
     * through this one callback.
     */
    private val activityLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK ||
            result.resultCode == 555
        ) {
            // Either result code counts as a change worth reloading; a cancel or any other code
            // leaves the current state untouched.
            viewModel.refresh()
        }
    }

    internal val errorDialogState = ErrorDialogState()

    internal val bookingSheet = BookingSuccessDialog()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Run before the screen is built so calendarPermissionGranted is current by the time a
        // booking result is shown.
        checkCalendarPermission()
        // Registered here so the profile and billing dialogs opened later by the event handlers
        // already have a listener for their request keys.
        registerFragmentResultListeners()

        // The request and result registrations both use the class's simple name as the key, which
        // is also the key looked up in permissionResults below.
        val gk = GateKeeper
        val permissions: Array<String> = CalendarPermissions.permissions
        activity?.let { activity ->
            gk.registerPermissionRequest(activity, javaClass.simpleName, this, this)
        }

        activity?.let { activity ->
            val className = javaClass.simpleName
            gk.registerPermissionResult(activity, className, this)

            // If nothing is stored under this key, the safe call skips the observer and permission
            // results are not handled.
            val providerObserver = gk.permissionResults[className]
            providerObserver?.observe(
                this,
                CalendarPermissionObserver(
                    permissions,
                    this
                )
            )
        }

        // Observed with viewLifecycleOwner, so the handlers, which use findNavController and
        // dialogs, only run while the view exists.
        viewModel.events.observe(viewLifecycleOwner) { event ->
            when (event) {
                is AppointmentDetailEvent.StartBooking -> onBookSuccess(event.appointment)
                AppointmentDetailEvent.ShowCancelConfirmation -> showCancelConfirmation()
                AppointmentDetailEvent.ShowPostCancel -> showCancelDialog()
                AppointmentDetailEvent.ShowMissingBillingInfo -> showMissingBillingInfoDialog()
                is AppointmentDetailEvent.ShowMissingProfile -> showMissingProfileDialog(event.result)
                is AppointmentDetailEvent.OpenPosServices -> openPosServices(event.appointment)
                AppointmentDetailEvent.OpenAuthentication -> openAuthentication()
                AppointmentDetailEvent.ShowInvalidTime -> showInvalidTimeError()
                is AppointmentDetailEvent.ShowBookingError -> showBookingError(event.error)
                is AppointmentDetailEvent.ShowLateCancelError -> showLateCancelError()
                is AppointmentDetailEvent.ShowVisitError -> showVisitError(event.error)
                is AppointmentDetailEvent.ReportError -> reportError(event.error)
            }
        }

        // The composition is disposed together with the view tree's lifecycle, so it matches the
        // fragment's view lifetime rather than the window's.
        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                AppTheme { AppointmentDetailScreen(this@AppointmentDetailFragment)() }
            }
        }
    }

    internal fun showVisitError(exception: Throwable) {
        // Only an exception whose message is exactly "visitNotFound" gets the not-found text; any
        // other message, including null, gets the generic retrieval error.
        val message = if (exception.message == "visitNotFound") {
            getString(R.string.visit_not_found)
        } else {
            getString(R.string.error_retrieving_visit)
        }
        Toast.makeText(requireActivity(), message, Toast.LENGTH_SHORT).show()
        // Leaves the screen after the toast, because there is no visit to show.
        NavigationHelper.navigateBack(findNavController(), requireActivity())
    }

    internal fun showInvalidTimeError() {
        reportError(ApplicationException(getString(R.string.appointment_invalid_time)))
    }

    /**
     * The request key must match the billing listener in registerFragmentResultListeners, or the
     * positive button does nothing.
     */
    internal fun showMissingBillingInfoDialog() {
        DialogNavigator.showProfileUpdateDialog(
            fragment = this,
            title = getString(R.string.profile_missing_billing_info_title),
            message = getString(R.string.profile_missing_billing_info),
            positiveText = getString(R.string.profile_missing_billing_info_button),
            negativeText = getString(R.string.not_now),
            requestKey = "update.billing.info"
        )
    }

    internal fun showMissingProfileDialog(canCreateProfile: AllowCreateProfileResult) {
        // Missing required fields open an update dialog whose key matches the "update.profile"
        // listener; otherwise the user goes to the complete-profile screen with the BOOK action.
        if (canCreateProfile.isMissingRequiredFields) {
            DialogNavigator.showProfileUpdateDialog(
                fragment = this,
                title = getString(R.string.profile_missing_required_fields_title),
                message = getString(R.string.profile_missing_required_fields),
                positiveText = getString(R.string.profile_missing_required_fields_button),
                negativeText = getString(R.string.not_now),
                requestKey = "update.profile"
            )
        } else {
            DialogNavigator.toCompleteProfile(
                navController = findNavController(),
                clientId = canCreateProfile.clientId,
                clientName = canCreateProfile.clientName,
                action = CallToCompleteProfileFragment.Action.BOOK
            )
        }
    }

    internal fun openPosServices(appointment: Appointment) {
        val args = Bundle().apply {
            putParcelable("posServicesFragment_ARG_APPOINTMENT", appointment)
            putString("posServicesFragment_ARG_REGION", ScreenEvent.region())
        }
        // Launched through activityLauncher, so the detail is reloaded when the services screen
        // returns a matching result code.
        val intent = NavigationActivityHelper.createIntent(context, args)
        activityLauncher.launch(intent)
    }

    /**
     * Opens login mode; a matching result on return triggers viewModel.refresh through
     * activityLauncher.
     */
    internal fun openAuthentication() {
        val intent = Intent(context, AuthenticationActivity::class.java)
            .apply {
                putExtras(
                    AuthenticationActivityArgs(AuthenticationActivity.StartMode.LOGIN).toBundle()
                )
            }
        activityLauncher.launch(intent)
    }

    internal fun requestCalendarPermission() {
        val prompt = getString(R.string.calendar_rationale)
        // Only the write permission is requested, although checkCalendarPermission also accepts
        // the read permission alone.
        GateKeeper.requestPermission(this, "android.permission.WRITE_CALENDAR" to prompt)
    }

    private fun registerFragmentResultListeners() {
        parentFragmentManager.setFragmentResultListener(
            "update.profile",
            this
        ) { _, bundle ->
            val result = bundle.getInt("book.info.dialog.result.action")
            // Only action value 3 opens the editor; any other value, or a missing key (getInt then
            // returns 0), closes the dialog without further action.
            if (result == 3) {
                // Skipped when the fragment is no longer attached to an activity.
                activity?.let {
                    val editProfileIntent = Intent(it, EditProfileActivity::class.java)
                    activityLauncher.launch(editProfileIntent)
                }
            }
        }
        parentFragmentManager.setFragmentResultListener(
            "update.billing.info",
            this
        ) { _, bundle ->
            val result = bundle.getInt("book.info.dialog.result.action")
            // Same action check as the profile listener, here leading to the add-card screen,
            // whose result also returns through activityLauncher.
            if (result == 3) {
                val intent = AddPaymentCardActivity.createIntent(
                    requireContext(),
                    null,
                    true
                )
                activityLauncher.launch(intent)
            }
        }
    }

    internal fun openScheduleItem() {
        // Does nothing until the view model has published a state or when it has no schedule item.
        val state = viewModel.state.value ?: return
        val item = state.scheduleItem
        if (item != null) {
            // The third argument is true only when the state is CancelResult.Booked.
            val intent = buildScheduleItemShareIntent(
                requireContext(),
                item,
                state is CancelResult.Booked
            )
            startActivity(intent)
        }
    }

    internal fun addAppointmentToCalendar(appointment: Appointment) {
        // Review alarms are scheduled only when the gym store enables them; the gym name falls
        // back to the app name and a missing appointment ID becomes 0.
        if (appComponent.isReviewNotificationEnabled) {
            val gym: Gym? = getFMAApplication().currentGym
            val gymName: String = gym?.name ?: getString(R.string.bma_app_name)
            val appointmentId: Int = appointment.appointmentID?.toInt() ?: 0

            AlarmScheduler.scheduleAppointmentReview(
                context,
                appointmentId,
                appComponent.masterLocationId,
                gymName,
                appointment.endDateTime,
                userViewModel.userId
            )
        }
    }

    override fun showAddToCalendarDialog() {
        // Returns quietly if no state has been published yet.
        val state = viewModel.state.value ?: return
        val calendarEvent = CalendarHelper.CalendarEvent().apply {
            title = state.scheduleItem.sessionType?.name
            // Address and second address line are joined with a comma into one location string.
            location = "${state.scheduleItem.location?.address}, ${state.scheduleItem.location?.address2}"
            startDate = state.scheduleItem.startDateTime
            endDate = state.scheduleItem.endDateTime
        }
        // With the bottom-sheet flag on, leaving the screen is done by the sheet's onDismiss in
        // onBookSuccess, so this callback only navigates back when the flag is off.
        CalendarHelper.showCalendarChooser(
            listOf(calendarEvent),
            { _, _ ->
                if (!DevelopmentFlags.BOOKING_SUCCESS_BOTTOM_SHEET.isEnabled()) {
                    NavigationHelper.navigateBack(
                        findNavController(),
                        activity
                    )
                }
            },
            activity
        )
    }

    override fun checkCalendarPermission() {
        val gk = GateKeeper
        // Either calendar permission is enough to mark calendar access as granted.
        calendarPermissionGranted = gk.hasPermission(
            this,
            "android.permission.WRITE_CALENDAR"
        ) || gk.hasPermission(
            this,
            "android.permission.READ_CALENDAR"
        )
    }

    internal fun navigateToStaffBio() {
        val staff = viewModel.state.value?.scheduleItem?.staff
        // Navigation happens only for staff with a non-empty bio; otherwise the tap does nothing.
        if (staff?.bio != null && staff.bio.isNotEmpty()) {
            val navController = findNavController()
            val navDirections =
                AppointmentDetailDirections.toStaffActivity(
                    staff.id.toLong(),
                    GymStore.getInstance(context).gymInfo?.siteId.toString(),
                    ScreenEvent.region()
                )
            navController.navigate(navDirections)
        }
    }

    internal fun openUserSelection() {
        // The shared view model gets its selection context and is switched to selection mode
        // before UserSelectionActivity starts.
        userViewModel.setSelectionContext(
            ScreenEvent.region(),
            SourceValues.bookingSource()
        )
        userViewModel.setSelectionEnabled(true)
        val intent = Intent(requireContext(), UserSelectionActivity::class.java)
        intent.putExtra(
            "title_res_id",
            R.string.who_are_you_booking_for
        )
        intent.putExtra("region", ScreenEvent.region())
        startActivity(intent)
    }

    internal fun onBookSuccess(appointment: Appointment) {
        // Reads the current selected user and state at the moment of the booking event; a missing
        // session name becomes an empty string.
        val selectedUser = userViewModel.selectedUser.value
        val state = viewModel.state.value
        val name = state?.scheduleItem?.sessionType?.name ?: ""
        // Copies the booked appointment with a new SessionType that keeps its ID but takes the
        // name from the detail state, so the success UI shows the name the screen displayed.
        val sessionAppointment = appointment.copy(
            sessionType = SessionType().also {
                it.id = appointment.sessionType?.id
                it.name = name
            }
        )

        // With the flag on, the new sheet handles calendar and dismissal itself; with it off, the
        // older bookingSheet shows the result.
        if (DevelopmentFlags.BOOKING_SUCCESS_BOTTOM_SHEET.isEnabled()) {
            showBookingSuccessSheet(
                BookingSuccessSheet(
                    BookingResult.AppointmentBooking(sessionAppointment, selectedUser),
                    calendarPermissionGranted,
                    false
                ),
                onShare = {},
                onAddToCalendar = {
                    Analytics.logEvent(
                        ScreenEvent.region(),
                        ActionEvent.bookingSuccess()
                    )
                    requestCalendarPermission()
                },
                onDismiss = {
                    NavigationHelper.navigateBack(
                        findNavController(),
                        requireActivity()
                    )
                    addAppointmentToCalendar(sessionAppointment)
                }
            )
        } else {
            bookingSheet.showResult(
                BookingResult.AppointmentBooking(sessionAppointment, selectedUser),
                calendarPermissionGranted
            )
        }
    }

    internal fun showBookingError(exception: Throwable) {
        // With a known session type the error is rewritten to include its name and the original
        // message; without one the raw exception is reported as it is.
        if (viewModel.state.value?.scheduleItem?.sessionType != null) {
            reportError(
                ApplicationException(
                    getString(
                        R.string.appointment_error_default,
                        viewModel.state.value?.scheduleItem?.sessionType?.name,
                        exception.message
                    )
                )
            )
        } else {
            reportError(exception)
        }
    }

    internal fun showLateCancelError() {
        val appointment = viewModel.state.value?.scheduleItem
        val sessionType = appointment?.sessionType
        // Nothing is reported when no session type is known; the contact title falls back to the
        // app name.
        if (sessionType != null) {
            reportError(
                ApplicationException(
                    getString(
                        R.string.appointment_late_cancel_no_visits,
                        sessionType.name,
                        appComponent.gymInfo?.contact?.title ?: getString(R.string.bma_app_name)
                    )
                )
            )
        }
    }

    /**
     * Builds the calendar event to remove and cancels the review alarm from the booked visit, then
     * shows the success dialog, which navigates back.
     */
    internal fun showCancelDialog() {
        val userId = userViewModel.userId
        val eventsToRemove = mutableListOf<CalendarHelper.CalendarEvent>()

        (viewModel.state.value as? CancelResult.Booked)?.let {
            val start = it.visit.startDateTime
            val end = it.visit.endDateTime

            val calendarEvent = CalendarHelper.CalendarEvent().also { event ->
                event.title = it.scheduleItem.sessionType?.name
                event.startDate = start
                event.endDate = end
            }
            eventsToRemove.add(calendarEvent)

            if (appComponent.isReviewNotificationEnabled) {
                val gym: Gym? = getFMAApplication().currentGym
                val gymName: String = gym?.name ?: getString(R.string.bma_app_name)

                // Cancelled with the same location and gym name scheme used when scheduling, keyed
                // by the visit ID converted to Int.
                AlarmScheduler.cancelAppointmentReview(
                    context,
                    it.visit.id.toInt(),
                    appComponent.masterLocationId,
                    gymName,
                    end,
                    userId
                )
            }
        }

        // Calendar removal needs the permission; with it, the success dialog appears after
        // removal, and without it the same dialog appears at once, so both paths end by navigating
        // back.
        if (CalendarPermissions.hasCalendarPermission(requireContext())) {
            CalendarHelper.removeFromCalendar(eventsToRemove, activity) { _, _ ->
                showCancelSuccessDialog()
            }
        } else {
            dialogHelper.showSuccessDialogById(
                R.string.dialog_success_title,
                R.string.dialog_appointment_has_been_canceled_message
            ) { _, _ ->
                navigateBackAfterCancel()
            }
        }
    }

    private fun showCancelSuccessDialog() {
        dialogHelper.showSuccessDialogById(
            R.string.dialog_success_title,
            R.string.dialog_appointment_has_been_canceled_message
        ) { _, _ ->
            navigateBackAfterCancel()
        }
    }

    private fun navigateBackAfterCancel() {
        NavigationHelper.navigateBack(findNavController(), activity)
    }

    internal fun showCancelConfirmation() {
        (viewModel.state.value as? CancelResult.Booked)?.let {
            dialogHelper.showOkCancelDialog(
                getString(R.string.dialog_attention_title),
                getString(
                    when (it.cancelStatus) {
                        VisitCancelStatus.CANCELLABLE_LATE -> R.string.appointment_late_cancel_message
                        else -> R.string.appointment_cancel_confirmation_message
                    },
                    it.scheduleItem.sessionType?.name
                )
            ) { _, which ->
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    viewModel.cancelAppointment()
                }
            }
        }
    }

    internal fun reportError(exception: Throwable) {
        // Any VolleyError shows the network error regardless of its message; other exceptions show
        // their message, or the generic error when the message is null.
        when (exception) {
            is VolleyError -> errorDialogState.show(ErrorDialogInfo.NetworkError)

            else -> {
                exception.message?.let { msg ->
                    errorDialogState.show(ErrorDialogInfo.MessageError(msg))
                } ?: run {
                    errorDialogState.show(ErrorDialogInfo.GenericError)
                }
            }
        }
    }

    companion object {
        /**
         * Gives callers outside the fragment access to its internal view model.
         */
        fun viewModelOf(fragment: AppointmentDetailFragment) = fragment.viewModel
    }
}
