/*
 * Shows the signed-in user's scheduled visits in a list and turns taps on them into navigation,
 * cancel dialogs, rate and review dialogs or livestream launches. Visits are reloaded on view
 * creation, on start, on pull-to-refresh and whenever the shared account info changes. The list is
 * drawn from the view model's visitsState. A cancel passes through a confirmation dialog, then a
 * view model call, then a loading observer and a result handler. An objectId deep link argument
 * opens the rate and review dialog once, after the first render that holds exactly one matching
 * visit.
 */
package com.weldaza.fma.feature.profile

import ui.actions.ActionLabel
import analytics.Analytics
import analytics.AnalyticsEvents
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.browser.customtabs.CustomTabsIntent
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import app.binding.ScheduleListBinding
import browser.branded
import com.weldaza.akrfitness.R
import com.weldaza.fma.core.functional.Resource
import com.weldaza.fma.exception.ApplicationException
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel
import com.weldaza.fma.feature.performancemetrics.presentation.state.PerformanceMetricsScreenArgs
import com.weldaza.fma.feature.profile.presentation.EmptyStateAction
import com.weldaza.fma.feature.profile.presentation.LivestreamState
import com.weldaza.fma.feature.profile.presentation.PreviousVisitView
import com.weldaza.fma.feature.profile.presentation.VisitEntityPresentationState
import com.weldaza.fma.feature.profile.presentation.VisitReviewState
import com.weldaza.fma.views.fragments.dialogs.RateReviewDialogFragment as RateReviewDialog
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.mindbodyonline.domain.ProgramType
import com.mindbodyonline.lumber.breadcrumb.NewRelicLog.BreadcrumbType
import domain.BookingLink
import domain.CancellabilityStatus
import domain.VisitDetailsEntity
import domain.VisitEntity
import errorhandling.ErrorDialogHelper
import feed.AnalyticsIdProvider
import logging.Logger
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import tracking.CancelLabels
import tracking.SourceValues
import visits.WaitlistPolicy

/**
 * The layout is passed to the Fragment constructor, so the binding is bound to an already inflated
 * view in onViewCreated rather than inflated here.
 */
class ProfileScheduleFragment : Fragment(R.layout.fragment_profile_schedule) {

    /**
     * Scoped to this fragment by Koin, while userViewModel is shared with the hosting activity so
     * its account info matches other screens.
     */
    internal val scheduleViewModel by viewModel<ProfileScheduleViewModel>()
    internal val userViewModel by sharedViewModel<UserViewModel>()
    /**
     * Stays null until onViewCreated binds it, which is why scrollToTop reaches the list through
     * safe calls.
     */
    private var binding: ScheduleListBinding? = null

    /**
     * Assigned in onViewCreated; every listener and renderVisits reads it, so none of them may run
     * before the view exists.
     */
    internal lateinit var visitAdapter: ProfileScheduleVisitAdapter

    /**
     * True while a deep-linked objectId still waits for a render that can match it; renderVisits
     * clears it on the first render after it is set.
     */
    private var hasPendingObjectId: Boolean = false

    /**
     * The adapter reports only an ActionLabel and a position, so handlers look the item up again
     * by itemIndex instead of receiving the visit itself.
     */
    private val visitActionListener: (emptyAction: ActionLabel, itemIndex: Int) -> Unit =
        { state, itemIndex ->
            when (state) {
                is ActionLabel.CancelAction -> handleCancellability(state.cancellabilityStatus, itemIndex)
                is ActionLabel.EditReviewAction,
                is ActionLabel.RateAndReviewAction -> showRateReviewDialog(itemIndex = itemIndex)

                is ActionLabel.OpenLivestreamAction -> state.livestreamUrl?.let { openLivestream(it, itemIndex) }
                // EmptyAction is a clickable label with no behaviour, so it is only logged.
                ActionLabel.EmptyAction -> Logger.debug("No action clicked")
            }
        }

    /**
     * An ActionLink in the empty state sends the user to the booking tab instead of opening the
     * link itself.
     */
    private val exploreActionListener: (emptyAction: EmptyStateAction) -> Unit =
        { state ->
            when (state) {
                is EmptyStateAction.ActionLink -> selectBookTab()
                EmptyStateAction.NoAction -> Logger.debug("No action clicked")
            }
        }

    /**
     * Appointments and class sessions each open their own details screen, and any other details
     * type ignores the click.
     */
    private val visitClickListener: (VisitEntity) -> Unit = { item ->
        when (val it = item.details) {
            is VisitDetailsEntity.Appointment -> {
                // The feature flag is checked on every click, so switching it changes the target
                // screen without rebuilding the list.
                if (scheduleViewModel.detailsFeatureEnabled().execute()) {
                    findNavController()
                        .navigate(
                            ProfileFragmentDirections.actionToAppointmentDetails(
                                item.scheduleId,
                                item.location.id,
                                AnalyticsEvents.ScreenEvents.profileSchedule()
                            )
                        )
                } else {
                    findNavController()
                        .navigate(
                            ProfileFragmentDirections.actionToAppointmentDetailsLegacy(
                                item.scheduleId,
                                item.location.id
                            )
                        )
                }
            }

            is VisitDetailsEntity.ClassSession -> findNavController()
                .navigate(
                    ProfileFragmentDirections.actionToClassDetails(
                        it.classEntity.id,
                        item.location.id,
                        AnalyticsEvents.ScreenEvents.profileSchedule()
                    )
                )

            else -> { }
        }
    }

    /**
     * The metrics args are nullable and are passed through unchanged, so the destination has to
     * cope with a null argument.
     */
    private val viewMetricsListener: (PreviousVisitView) -> Unit = { previousVisitView ->

        findNavController().navigate(
            ProfileFragmentDirections.actionToPerformanceMetrics(
                previousVisitView.viewMetrics?.args
            )
        )
    }

    /**
     * Replaces the whole list on every successful load instead of diffing it, so positions held by
     * earlier observers refer to the new list.
     */
    internal fun renderVisits(presentationState: List<VisitEntityPresentationState>) {
        visitAdapter.clearItems()
        visitAdapter.addItems(presentationState)

        // Rate/review is opened only once, for the object id passed in the arguments
        if (hasPendingObjectId) {
            // Cleared before the lookup, so a render with zero or several matches still ends the
            // attempt and later refreshes never reopen the dialog.
            hasPendingObjectId = false
            // Bundle.getLong returns 0L for a missing key, so objectId is non-null whenever
            // arguments exist.
            val objectId = arguments?.getLong(KEY_OBJECT_ID)
            if (objectId != null) {
                // Removing the key makes getLong return 0L later, so onViewCreated on a recreated
                // view sets hasPendingObjectId to false and the dialog is not shown a second time.
                arguments?.remove(KEY_OBJECT_ID)

                // Only handle the visit when exactly one item matches the object id
                val feedVisits = presentationState.filter { AnalyticsIdProvider.matches(it, objectId) }
                // With two matching visits, or none, no dialog opens, because the objectId cannot
                // pick one of them.
                if (feedVisits.size == 1) {
                    showRateReviewDialog(visitEntityState = feedVisits[0])
                }
            }
        }
    }

    /**
     * Looks up the bottom navigation in the host activity; if that view is missing or not a
     * BottomNavigationView, the safe cast makes this a no-op.
     */
    internal fun selectBookTab() {
        (requireActivity().findViewById<View>(R.id.bottom_navigation) as? BottomNavigationView)?.selectedItemId =
            R.id.book_nav
    }

    /**
     * Opens the URI in a branded Custom Tab; without an attached context nothing is launched.
     */
    internal fun openLivestreamUri(livestreamUri: Uri) {
        context?.let { context ->
            CustomTabsIntent.Builder()
                .branded(context)
                .build()
                .launchUrl(context, livestreamUri)
        }
    }

    /**
     * Only Available items can start a livestream; the loading observer gets the item, this
     * fragment and its index so it can update that row.
     */
    internal fun openLivestream(livestreamUrl: String, itemIndex: Int) {
        (visitAdapter.getItem(itemIndex) as? VisitEntityPresentationState.Available)?.let {
            scheduleViewModel.openLivestream(
                it.visitEntity,
                livestreamUrl,
                ProfileScheduleLivestreamLoadingObserver(it, this, itemIndex)
            )
        }
    }

    /**
     * Meant for appointment visits only: the details are cast to Appointment to report whether the
     * appointment has notes.
     */
    internal fun logCancelBreadcrumb(
        status: String,
        visitEntity: VisitEntity,
        isLate: Boolean = false,
        errorMessage: String? = null
    ) {
        Analytics.logAppointmentBreadcrumb(
            AnalyticsEvents.Breadcrumbs.cancelAppointment(),
            BreadcrumbType.FEATURE,
            AnalyticsEvents.ScreenEvents.profileSchedule(),
            AnalyticsEvents.ActionEvents.cancel(),
            if (isLate) CancelLabels.late() else CancelLabels.onTime(),
            status,
            errorMessage,
            2,
            visitEntity.studio.studioId,
            null,
            (visitEntity.details as VisitDetailsEntity.Appointment).appointment.notes.isNotEmpty(),
            visitEntity.studio.siteId
        )
    }

    /**
     * Reports whether the visit is waitlisted, choosing the leave-waitlist event in that case, and
     * flags content-format-variant classes, spot reservations and enrollments.
     */
    internal fun logReservationBreadcrumb(
        status: String,
        visitEntity: VisitEntity,
        isLate: Boolean = false,
        errorMessage: String? = null
    ) {
        Analytics.logClassBreadcrumb(
            AnalyticsEvents.Breadcrumbs.cancelClass(),
            BreadcrumbType.FEATURE,
            if (WaitlistPolicy.isWaitlisted(visitEntity)) AnalyticsEvents.Events.leaveWaitlist()
            else AnalyticsEvents.Events.cancelBooking(),
            AnalyticsEvents.ScreenEvents.profileSchedule(),
            AnalyticsEvents.ActionEvents.cancel(),
            if (isLate) CancelLabels.late() else CancelLabels.onTime(),
            status,
            errorMessage,
            if (WaitlistPolicy.isWaitlisted(visitEntity)) 13 else 2,
            visitEntity.studio.studioId,
            null,
            (visitEntity.details as? VisitDetailsEntity.ClassSession)?.classEntity?.contentFormat is BookingLink.ContentFormatVariant,
            (visitEntity.details as? VisitDetailsEntity.ClassSession)?.classEntity?.spotReservation != null,
            visitEntity.programType == ProgramType.ENROLLMENT,
            visitEntity.studio.siteId
        )
    }

    /**
     * requireContext throws when the fragment is detached, so callers must only reach this while
     * attached.
     */
    internal fun showMessage(message: String) {
        MaterialAlertDialogBuilder(requireContext())
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    /**
     * Chooses a confirmation, a late-cancel or a cannot-cancel dialog from the program type and
     * cancellability, and expects the item at itemIndex to be an Available state.
     */
    internal fun handleCancellability(cancellabilityStatusEntity: CancellabilityStatus, itemIndex: Int) {
        val item = visitAdapter.getItem(itemIndex) as VisitEntityPresentationState.Available
        val itemToBeCancelled = item.visitEntity

        when (itemToBeCancelled.programType) {
            // For appointments each cancellability status maps to a dialog, and only
            // LateCancellable passes isLate = true.
            ProgramType.APPOINTMENT -> {
                when (cancellabilityStatusEntity) {
                    CancellabilityStatus.Cancellable -> {
                        val positiveButton = getString(R.string.cancel_booking_button_text)
                        val message = getString(
                            R.string.appointment_cancel_confirmation_message,
                            itemToBeCancelled.name
                        )
                        showCancelDialog(positiveButton, message, item, itemToBeCancelled, itemIndex, false)
                    }

                    CancellabilityStatus.LateCancellable -> {
                        val positiveButton = getString(R.string.late_cancel_booking_button_text)
                        val message = getString(
                            R.string.class_late_cancel_message
                        )
                        showCancelDialog(positiveButton, message, item, itemToBeCancelled, itemIndex, true)
                    }

                    // Nothing can be confirmed here, so the failed breadcrumb is logged at once
                    // instead of after a user choice.
                    CancellabilityStatus.NotCancellable -> {
                        showCannotCancelDialog(itemToBeCancelled.location.phone)
                        logCancelBreadcrumb(
                            SourceValues.failed(),
                            itemToBeCancelled,
                            false,
                            "Cancel class error - Not cancellable"
                        )
                    }
                }
            }

            ProgramType.ENROLLMENT,
            ProgramType.CLASS -> {
                // The waitlist check comes first, so a waitlisted class shows the leave-waitlist
                // dialog whatever its cancellability; for example a waitlisted NotCancellable
                // class can still be left.
                when {
                    // If item is on waitlist we don't want to show cancel button verbiage,
                    // we want to leave waitlist
                    WaitlistPolicy.isWaitlisted(itemToBeCancelled) -> {
                        val positiveButton = getString(R.string.leave_waitlist_button_text)
                        val message = getString(
                            R.string.class_remove_waitlist_warning_msg,
                            itemToBeCancelled.name
                        )
                        showCancelDialog(positiveButton, message, item, itemToBeCancelled, itemIndex, false)
                    }

                    cancellabilityStatusEntity == CancellabilityStatus.Cancellable -> {
                        val positiveButton = getString(R.string.cancel_booking_button_text)
                        val message = getString(
                            R.string.class_cancel_warning_msg,
                            itemToBeCancelled.name
                        )
                        showCancelDialog(positiveButton, message, item, itemToBeCancelled, itemIndex, false)
                    }

                    cancellabilityStatusEntity == CancellabilityStatus.LateCancellable -> {
                        val positiveButton = getString(R.string.late_cancel_booking_button_text)
                        val message = getString(R.string.class_late_cancel_message)
                        showCancelDialog(positiveButton, message, item, itemToBeCancelled, itemIndex, true)
                    }

                    // Matches the appointment branch but logs a reservation breadcrumb, so
                    // enrollments and classes report their booking details.
                    cancellabilityStatusEntity == CancellabilityStatus.NotCancellable -> {
                        showCannotCancelDialog(itemToBeCancelled.location.phone)
                        logReservationBreadcrumb(
                            SourceValues.failed(),
                            itemToBeCancelled,
                            false,
                            "Cancel class error - Not cancellable"
                        )
                    }
                }
            }

            else -> { }
        }
    }

    /**
     * Shows nothing if the fragment has no context; the user must confirm before any cancel
     * request is made.
     */
    private fun showCancelDialog(
        positiveButtonLabel: String,
        message: String,
        visitEntityState: VisitEntityPresentationState.Available,
        visitEntity: VisitEntity,
        itemIndex: Int,
        isLate: Boolean = false
    ) {
        context?.let {
            MaterialAlertDialogBuilder(it)
                .setMessage(message)
                .setPositiveButton(positiveButtonLabel) { _, _ ->
                    when (visitEntity.programType) {
                        // The confirmed breadcrumb is logged before the cancel request, so it
                        // records the user's choice even if the request later fails.
                        ProgramType.APPOINTMENT -> logCancelBreadcrumb(
                            SourceValues.confirmed(),
                            visitEntity,
                            isLate,
                            null
                        )

                        ProgramType.ENROLLMENT,
                        ProgramType.CLASS -> logReservationBreadcrumb(
                            SourceValues.confirmed(),
                            visitEntity,
                            isLate,
                            null
                        )

                        else -> { }
                    }

                    // cancelVisit returns a LiveData for the outcome, while the loading observer
                    // tracks progress for the row at itemIndex.
                    val data = scheduleViewModel.cancelVisit(
                        visitEntity,
                        ProfileScheduleCancelLoadingObserver(
                            visitEntityState,
                            this@ProfileScheduleFragment,
                            itemIndex
                        )
                    )

                    // Observed with the view lifecycle so the result handler stops when the view
                    // is destroyed; the handler also receives data.
                    data.observe(
                        viewLifecycleOwner,
                        Observer(
                            ProfileScheduleCancelResultHandler(
                                this@ProfileScheduleFragment,
                                visitEntity,
                                isLate,
                                itemIndex,
                                data
                            )
                        )
                    )
                }
                .setNegativeButton(R.string.dismiss, null)
                .show()
        }
    }

    /**
     * Offers to call the location because the visit cannot be cancelled in the app.
     */
    private fun showCannotCancelDialog(phoneNumber: String) {
        context?.let {
            MaterialAlertDialogBuilder(it)
                .setMessage(getString(R.string.cannot_cancel_message, phoneNumber))
                .setPositiveButton(R.string.call_menu_title) { _, _ ->
                    val intent = Intent().apply {
                        // ACTION_DIAL only fills in the dialer, so no call permission is needed.
                        action = Intent.ACTION_DIAL
                        data = Uri.parse("tel: $phoneNumber")
                    }
                    startActivity(intent)
                }
                .setNegativeButton(R.string.dismiss, null)
                .show()
        }
    }

    /**
     * Accepts either a state, as from the deep link, or an adapter index, as from a row action; a
     * given state wins, and non-Available items return early.
     */
    private fun showRateReviewDialog(
        visitEntityState: VisitEntityPresentationState? = null,
        itemIndex: Int? = null
    ) {
        with((visitEntityState ?: itemIndex?.let { visitAdapter.getItem(it) }) as? VisitEntityPresentationState.Available ?: return) {
            val visitEntity = this.visitEntity
            // An existing review is passed only when the visit can be edited, so a first rating
            // opens an empty dialog.
            val dialog = RateReviewDialog.newInstance(
                visitEntity,
                (visitEntity.reviewState as? VisitReviewState.CanEdit)?.review
            )
            // itemIndex is null on the deep link path, so the listener gets no row position in
            // that case.
            dialog.setCallback(ProfileScheduleRateReviewListener(visitEntity, itemIndex, this@ProfileScheduleFragment))
            // The dialog is shown only while an activity is attached.
            activity?.let { dialog.show(it.supportFragmentManager, "RateReviewDialog") }
        }
    }

    /**
     * ApplicationException messages are shown even when the fragment is hidden; other errors show
     * a dialog only while the fragment is visible.
     */
    internal fun showError(error: Throwable) {
        Logger.error(error, "Something went wrong")
        if (error is ApplicationException) {
            // A null message becomes an empty string, which still shows a dialog.
            showMessage(error.message ?: "")
        } else if (isVisible) {
            ErrorDialogHelper.show(activity, error)
        }
    }

    /**
     * Does nothing before the view is bound or after the binding has been cleared.
     */
    fun scrollToTop() {
        binding?.scheduleList?.smoothScrollToPosition(0)
    }

    override fun onStart() {
        super.onStart()
        // On the first display this runs besides the call in onViewCreated, so loadVisits can run
        // more than once.
        scheduleViewModel.loadVisits()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = ScheduleListBinding.bind(view)

        // Bundle.getLong gives 0L when no objectId was stored, so the flag is set only when a deep
        // link put an id in the arguments.
        hasPendingObjectId = arguments?.getLong(KEY_OBJECT_ID) != 0L

        with(requireNotNull(binding)) {
            // Starts empty; renderVisits fills it once visitsState delivers a Success.
            visitAdapter = ProfileScheduleVisitAdapter(view.context, emptyList()).apply {
                setListeners(
                    visitClickListener,
                    visitActionListener,
                    exploreActionListener,
                    viewMetricsListener
                )
            }

            scheduleList.adapter = visitAdapter

            // Pull-to-refresh reloads through the same view model call as onStart.
            refreshLayout.setOnRefreshListener { scheduleViewModel.loadVisits() }

            // The refreshing observer gets the binding so it can update the list views, such as
            // the refresh layout, as visits change.
            scheduleViewModel
                .visits()
                .observe(
                    viewLifecycleOwner,
                    Observer(ProfileScheduleRefreshingObserver(this@with))
                )

            scheduleViewModel
                .visitsState()
                .observe(
                    viewLifecycleOwner,
                    Observer {
                        // Only Failure and Success are handled; any other Resource state leaves
                        // the list as it is.
                        when (it) {
                            is Resource.Failure -> showError(it.error)
                            is Resource.Success -> renderVisits(it.data)
                            else -> { }
                        }
                    }
                )

            scheduleViewModel
                .livestreamState()
                .observe(
                    viewLifecycleOwner,
                    Observer {
                        // Each livestream state gives one action, and states other than these
                        // three do nothing.
                        when {
                            it is LivestreamState.LivestreamUrl -> openLivestreamUri(it.uri)
                            it == LivestreamState.Ended -> showMessage(getString(R.string.live_stream_ended))
                            it == LivestreamState.TooEarly -> showMessage(getString(R.string.live_stream_too_early))
                        }
                    }
                )

            // Any change of account info, such as a switch of the shared family account, reloads
            // visits for the new user.
            userViewModel
                .accountInfo()
                .observe(viewLifecycleOwner, Observer {
                    // Reload visits whenever the account info changes
                    scheduleViewModel.loadVisits()
                })

            // Loads at once after the observers are registered, so the first result reaches them.
            scheduleViewModel.loadVisits()
        }
    }

    companion object {
        /**
         * The same key is read in onViewCreated and renderVisits and removed once it has been
         * used.
         */
        private const val KEY_OBJECT_ID = "objectId"

        /**
         * A missing URI or query parameter leaves the bundle empty; a non-numeric objectId makes
         * toLong throw NumberFormatException.
         */
        fun newInstance(deepLinkDataUri: Uri?): Fragment = ProfileScheduleFragment().apply {
            arguments = Bundle().apply {
                deepLinkDataUri?.getQueryParameter("objectId")?.let {
                    putLong(KEY_OBJECT_ID, it.toLong())
                }
            }
        }
    }
}
