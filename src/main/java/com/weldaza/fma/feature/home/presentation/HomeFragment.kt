/*
 * Drives the home screen: it inflates the data-bound layout, hands it the home and user view
 * models, and turns each one-shot event those view models emit into navigation, a dialog, a bottom
 * sheet, a snackbar or another refresh. Control mostly runs one way: a user action in the list or
 * Compose content reaches HomeViewModel, HomeViewModel emits an event, and an observer here
 * reacts, often by calling refresh on HomeViewModel and UserViewModel again. The quick picker can
 * report back in two ways, through a fragment result listener registered in onCreate or through
 * the shared LocationQuickPickerViewModel's selection state. The binding exists only between
 * onCreateView and onDestroyView, and helpers that touch it do nothing outside that window.
 */
package com.weldaza.fma.feature.home.presentation

import dialog.AlertDialogBuilder
import analytics.Analytics
import analytics.AnalyticsConstants
import android.animation.AnimatorSet
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import state.ClientState
import com.android.volley.VolleyError
import com.weldaza.akrfitness.R
import com.weldaza.fma.core.data.remote.exception.NoNetworkException
import com.weldaza.fma.core.flags.DevelopmentFlags
import com.weldaza.fma.exception.ApplicationException
import com.weldaza.fma.feature.authentication.AuthenticationActivity
import com.weldaza.fma.feature.book.domain.interactor.error.LocationPermissionsNotEnabledException
import com.weldaza.fma.feature.book.domain.interactor.error.OutsideCheckInRadiusException
import com.weldaza.fma.feature.book.domain.interactor.error.OutsideSignInWindowException
import com.weldaza.fma.feature.book.domain.interactor.error.PreciseLocationPermissionsNotEnabledException
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel
import com.weldaza.fma.feature.familyaccounts.presentation.view.UserSelectionPopupWindow
import com.weldaza.fma.feature.home.presentation.adapters.HomeModuleListAdapter
import com.weldaza.fma.feature.home.presentation.HomeNavigationEvent
import com.weldaza.fma.feature.home.presentation.viewmodel.HomeViewModel
import com.weldaza.fma.feature.home.presentation.viewmodel.LastVisitEventTarget
import com.weldaza.fma.feature.home.presentation.viewmodel.ModuleEventTarget
import com.weldaza.fma.feature.home.presentation.viewmodel.NextVisitEventTarget
import com.weldaza.fma.feature.home.presentation.viewmodel.UpcomingEventTarget
import com.weldaza.fma.feature.home.presentation.viewmodel.VisitDetailEventTarget
import com.weldaza.fma.feature.location.QuickPickerDialogFragment
import com.weldaza.fma.feature.location.domain.interactor.LocationFeatureFlag
import com.weldaza.fma.feature.location.presentation.viewmodel.LocationQuickPickerViewModel
import com.weldaza.fma.feature.location.util.showLocationPermissionBottomSheet
import com.weldaza.fma.feature.location.util.showOutsideRadiusBottomSheet
import com.weldaza.fma.feature.location.util.showQuickPickerBottomSheet
import com.weldaza.fma.feature.messengerai.MessengerAiActivity
import com.weldaza.fma.feature.performancemetrics.presentation.state.PerformanceMetricsScreenArgs
import com.weldaza.fma.feature.profile.presentation.GenericErrorDialogFragment
import com.weldaza.fma.feature.profile.presentation.NetworkErrorDialogFragment
import com.weldaza.fma.util.cancelCheckInAlarm
import com.weldaza.fma.views.fragments.BaseFragment
import com.weldaza.fma.views.fragments.dialogs.RateReviewDialogFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationBarView
import com.google.android.material.snackbar.Snackbar
import com.mindbodyonline.contracts.interfaces.TaskCallback
import app.browser.applyDefaultStyle
import app.binding.FragmentHomeBinding
import app.binding.HomeShimmerBinding
import domain.Review
import domain.VisitEntity
import formatting.DurationFormatter
import logging.Logger
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import state.LocationState as QuickPickerState
import ui.animation.FrameTimings
import ui.animation.ShimmerAnimation
import tracking.AnalyticsSource

class HomeFragment : BaseFragment() {
    /**
     * Scoped to this fragment, so each HomeFragment instance gets its own HomeViewModel.
     */
    private val homeViewModel: HomeViewModel by viewModel()
    /**
     * Shared with the hosting activity through Koin's sharedViewModel, so a user switch made
     * elsewhere in the activity reaches the observers registered below.
     */
    private val userViewModel: UserViewModel by sharedViewModel()
    /**
     * Activity-scoped like userViewModel, so a location picked in the bottom sheet reaches the
     * selectionState observer in onCreateView.
     */
    private val locationQuickPickerViewModel: LocationQuickPickerViewModel by sharedViewModel()

    /**
     * Non-null only while the view exists. showSnackbarMessage and scrollToTop read it with a null
     * check, so a late event after onDestroyView is silently dropped.
     */
    private var binding: FragmentHomeBinding? = null
    /**
     * Built at the end of onCreateView. LiveData delivers only once the view lifecycle is started,
     * which is after onCreateView returns, so the show-selection observer always finds it set.
     */
    private var userSelectionPopup: UserSelectionPopupWindow? = null

    /**
     * Chooses in openQuickPicker between the bottom-sheet picker and navigating to the
     * dialog-based picker.
     */
    private val locationFeatureFlag: LocationFeatureFlag by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered once per fragment instance, not per view, and tied to this fragment's
        // lifecycle, so a result from the quick picker dialog is delivered even after the home
        // view has been recreated.
        registerQuickPickerListener()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val currentBinding = FragmentHomeBinding.inflate(inflater).apply {
            // Runs on every view creation, so returning to home from the back stack logs another
            // screen view.
            Analytics.trackEvent(
                AnalyticsConstants.Events.screenView(),
                AnalyticsConstants.Categories.home(),
                AnalyticsConstants.Screens.homeLabel()
            )
            // Assigned inside apply, before the Compose content is set, so the
            // binding?.composeView call below finds it non-null.
            binding = this
            // Lets the layout's data-binding expressions observe LiveData on the view lifecycle,
            // not the fragment lifecycle.
            lifecycleOwner = viewLifecycleOwner
            homeViewModel = this@HomeFragment.homeViewModel
            userViewModel = this@HomeFragment.userViewModel
            // Pull to refresh.
            refreshLayout.setOnRefreshListener {
                // The lambda's receiver is the new binding, passed so refreshOnSwipe can stop the
                // spinner on it.
                refreshOnSwipe(this)
            }
            recyclerView.apply {
                adapter = HomeModuleListAdapter(viewLifecycleOwner)
                val dividerItemDecoration = DividerItemDecoration(requireContext(),
                    DividerItemDecoration.VERTICAL)
                // If the drawable cannot be loaded, the decoration keeps its default divider.
                ContextCompat.getDrawable(requireContext(),
                    R.drawable.transparent_list_divider)?.let { drawable ->
                    dividerItemDecoration.setDrawable(drawable)
                }
                addItemDecoration(dividerItemDecoration)
            }

            binding?.composeView?.setContent {
                HomeComposeRootHost()
            }
        }
        // Every observer below uses viewLifecycleOwner, so when the view is destroyed and
        // recreated the old observers are removed instead of piling up.
        val data = homeViewModel.openQuickPickerEvent()
        data.observe(viewLifecycleOwner) { openQuickPicker() }
        val data1 = homeViewModel.loginEvent()
        data1.observe(viewLifecycleOwner) {
            // The user is refreshed before leaving for the authentication screen in LOGIN mode.
            // The create-account observer below does the same before using CREATE_ACCOUNT mode.
            userViewModel.refreshUser(true)
            findNavController().navigate(
                NavigationHomeDirections.actionToAuthentication(AuthenticationActivity.StartMode.LOGIN)
            )
        }
        val data2 = homeViewModel.createAccountEvent()
        data2.observe(viewLifecycleOwner) {
            userViewModel.refreshUser(true)
            findNavController().navigate(
                NavigationHomeDirections.actionToAuthentication(AuthenticationActivity.StartMode.CREATE_ACCOUNT)
            )
        }
        val data3 = homeViewModel.navigationEvent()
        data3.observe(viewLifecycleOwner) { target ->
            when (target) {
                is HomeNavigationEvent.ShowDetails -> {
                    // Each of the three details variants goes to its own destination, and all of
                    // them pass home as the source screen.
                    findNavController().navigate(
                        NavigationHomeDirections.actionToDetails(
                            target.schedule(),
                            target.item(),
                            AnalyticsConstants.Screens.home()
                        )
                    )
                }

                is HomeNavigationEvent.ShowFlaggedDetails -> {
                    // Same arguments as plain details, plus a trailing true flag for the flagged
                    // destination.
                    findNavController().navigate(
                        NavigationHomeDirections.actionToFlaggedDetails(
                            target.schedule(),
                            target.item(),
                            AnalyticsConstants.Screens.home(),
                            true
                        )
                    )
                }

                is HomeNavigationEvent.ShowGatedDetails -> {
                    // The flag is checked each time the event arrives, not cached. When it is off,
                    // the legacy destination is used, and it takes no source-screen argument.
                    if (homeViewModel.detailsFeatureFlag().execute()) {
                        findNavController().navigate(
                            NavigationHomeDirections.actionToGatedDetails(
                                target.schedule(),
                                target.item(),
                                AnalyticsConstants.Screens.home()
                            )
                        )
                    } else {
                        findNavController().navigate(
                            NavigationHomeDirections.actionToLegacyDetails(
                                target.schedule(),
                                target.item()
                            )
                        )
                    }
                }
            }
        }
        val data4 = homeViewModel.checkInEvent()
        data4.observe(viewLifecycleOwner) { target ->

            when (target) {
                // A successful check-in is followed by a forced user refresh.
                LastVisitEventTarget.CheckedIn -> {
                    // Refresh all user data after checking in.
                    userViewModel.refreshUser(true)
                }

                is LastVisitEventTarget.CheckInFailed -> {
                    val exception = target.error()
                    // Branches are tried in order, so each check-in-specific exception gets its
                    // own UI before the general ApplicationException branch. Anything unmatched
                    // falls through to showError.
                    when (exception) {
                        is OutsideSignInWindowException -> {
                            showMessageDialog(getString(R.string.check_in_error_outside_window))
                        }

                        is OutsideCheckInRadiusException -> {
                            showOutsideRadiusBottomSheet()
                        }

                        is LocationPermissionsNotEnabledException,
                        is PreciseLocationPermissionsNotEnabledException -> {
                            // The permission sheet's callback opens the quick picker, which goes
                            // through the same flag check as any other picker request.
                            showLocationPermissionBottomSheet({ openQuickPicker() })
                        }

                        is ApplicationException -> {
                            showMessageDialog(getString(R.string.failed_check_in))
                        }

                        else -> {
                            showError(target.error())
                        }
                    }
                }
            }
        }
        val data5 = homeViewModel.liveStreamEvent()
        data5.observe(viewLifecycleOwner) { target ->
            when (target) {
                is VisitDetailEventTarget.OpenStream -> {
                    // With no context the stream is not launched. Otherwise the URI opens in a
                    // Custom Tab styled by applyDefaultStyle.
                    getContext()?.let { context ->
                        val builder = CustomTabsIntent.Builder()
                        val customTabsIntent = builder.applyDefaultStyle(context).build()
                        customTabsIntent.launchUrl(context, target.uri())
                    }
                }
                VisitDetailEventTarget.StreamEnded -> {
                    showMessageDialog(getString(R.string.live_stream_ended))
                }
                VisitDetailEventTarget.StreamNotStarted -> {
                    showMessageDialog(getString(R.string.live_stream_too_early))
                }
            }
        }
        val data6 = homeViewModel.cancelBookingEvent()
        data6.observe(viewLifecycleOwner) { target ->

            when (target) {
                is ModuleEventTarget.ConfirmCancel -> {
                    // Only shows a confirmation. The actual cancel runs later from the dialog's
                    // positive button, with cancelBooking(true) for a late cancel and
                    // cancelBooking(false) otherwise.
                    if (target.isLateCancel()) {
                        showLateCancelDialog()
                    } else {
                        showCancelBookingDialog()
                    }
                }

                is ModuleEventTarget.Cancelled -> {
                    // The check-in alarm is cleared only when the development flag is on and both
                    // classId and siteId are non-null. Both are converted with toInt before the
                    // call.
                    if (DevelopmentFlags.LOCATION_GATED_CONSUMER_CHECK_IN.isEnabled()) {
                        target.classId()?.let { classId ->
                            target.siteId()?.let { siteId ->
                                cancelCheckInAlarm(requireContext(),
                                    classId.toInt(), siteId.toInt())
                            }
                        }
                    }

                    val message = getString(R.string.booking_cancel_success)
                    showSnackbarMessage(message)
                    // After a successful cancel, the home data and the user are both
                    // force-refreshed so the list no longer shows the booking.
                    homeViewModel.refresh(true)
                    userViewModel.refreshUser(true)
                }

                is ModuleEventTarget.CancelFailed -> {
                    showCancelErrorMessage()
                }
            }
        }
        val data7 = homeViewModel.leaveWaitlistEvent()
        data7.observe(viewLifecycleOwner) { target ->

            when (target) {
                is UpcomingEventTarget.ConfirmLeaveWaitlist -> showLeaveWaitlistDialog()
                // Mirrors the Cancelled case: a snackbar, then both view models are
                // force-refreshed.
                UpcomingEventTarget.LeftWaitlist -> {
                    val message = getString(R.string.booking_you_have_left_waitlist)
                    showSnackbarMessage(message)
                    homeViewModel.refresh(true)
                    userViewModel.refreshUser(true)
                }

                is UpcomingEventTarget.LeaveWaitlistFailed -> showCancelErrorMessage()
            }
        }
        // Two separate events lead to the same outcome, selecting the book tab in the activity's
        // bottom navigation.
        val data8 = homeViewModel.selectBookTabEvent()
        data8.observe(viewLifecycleOwner) { selectBookTab() }
        val data9 = homeViewModel.openBookTabEvent()
        data9.observe(viewLifecycleOwner) { selectBookTab() }
        // Only ShowDetails is acted on here. The flagged and gated variants are ignored on this
        // stream, unlike on navigationEvent.
        val data10 = homeViewModel.detailsEvent()
        data10.observe(viewLifecycleOwner) { target ->
            when (target) {
                is HomeNavigationEvent.ShowDetails -> {
                    findNavController().navigate(
                        NavigationHomeDirections.actionToDetails(
                            target.schedule(),
                            target.item(),
                            AnalyticsConstants.Screens.home()
                        )
                    )
                }

                else -> {}
            }
        }
        val data11 = homeViewModel.rateReviewEvent()
        data11.observe(viewLifecycleOwner) { target ->
            when (target) {
                is NextVisitEventTarget.RateVisit -> {
                    // Rating a visit passes the visit and no review, while editing passes the
                    // existing review and no visit.
                    showRateReviewDialog(target.visit(), null)
                }
                is NextVisitEventTarget.EditReview -> {
                    showRateReviewDialog(null, target.review())
                }
            }
        }
        val data12 = homeViewModel.performanceMetricsEvent()
        // A null visit is ignored. Otherwise the duration is passed both raw and formatted by
        // DurationFormatter.
        data12.observe(viewLifecycleOwner) { visit ->
            if (visit != null) {
                findNavController().navigate(
                    NavigationHomeDirections.actionToPerformanceMetrics(
                        PerformanceMetricsScreenArgs(
                            visit.siteId(),
                            visit.visitId(),
                            visit.visitName(),
                            visit.classDate(),
                            visit.classTime(),
                            visit.duration(),
                            DurationFormatter.format(visit.duration()),
                            visit.activityType()
                        )
                    )
                )
            }
        }

        val data13 = homeViewModel.destinationEvent()
        data13.observe(viewLifecycleOwner) {
            findNavController().navigate(NavigationHomeDirections.actionToDestination())
        }
        val data14 = homeViewModel.linkEvent()
        data14.observe(viewLifecycleOwner) { link ->
            findNavController().navigate(NavigationHomeDirections.actionToLink(link))
        }

        val data15 = homeViewModel.promoGroupEvent()
        // The promo-opened action is logged before navigation, so it is recorded even if navigate
        // throws.
        data15.observe(viewLifecycleOwner) { visit ->
            Analytics.trackAction(
                AnalyticsConstants.Events.promoOpened(),
                AnalyticsConstants.Screens.home()
            )
            findNavController().navigate(
                NavigationHomeDirections.actionToPromoGroup(visit, AnalyticsConstants.Screens.home())
            )
        }

        val data16 = userViewModel.selectedUserEvent()
        data16.observe(viewLifecycleOwner) {
            // Switching to another family member reloads home data for that user.
            homeViewModel.refresh(true)
        }
        val data17 = userViewModel.showUserSelectionEvent()
        data17.observe(viewLifecycleOwner) {
            // The popup drops down below the title text. Tracking still runs after the popup call,
            // through the binding's userViewModel, which apply set to the same shared instance.
            userSelectionPopup?.let { popup ->
                popup.showAsDropDown(currentBinding.titleText)
            }
            currentBinding.userViewModel?.trackUserSelectionShown(
                AnalyticsConstants.Screens.home(),
                AnalyticsSource.userSelection()
            )
        }
        // Built with the view lifecycle owner and the shared userViewModel, so a choice in the
        // popup reaches selectedUserEvent above.
        userSelectionPopup = UserSelectionPopupWindow(
            requireContext(),
            layoutInflater,
            viewLifecycleOwner,
            userViewModel, R.string.switch_profile, AnalyticsConstants.Screens.home()
        )

        currentBinding.fab.setOnClickListener { openMessengerAi(it) }

        // Selected and ReauthRequested are handled the same way, a user reload followed by a
        // forced home refresh. ReauthRequested also writes a log line. Other states are ignored.
        locationQuickPickerViewModel.selectionState().observe(viewLifecycleOwner) { state ->
            when (state) {
                is QuickPickerState.Selected -> {
                    userViewModel.reload()
                    homeViewModel.refresh(true)
                }

                is QuickPickerState.ReauthRequested -> {
                    Logger.log("LocationQuickPicker: ReauthRequested.")
                    userViewModel.reload()
                    homeViewModel.refresh(true)
                }

                is QuickPickerState.Error -> {
                    Logger.tag("HomeFragment").error(state.error(),
                        "Received error from LocationQuickPicker")
                    showError(state.error())
                }

                else -> Unit
            }
        }

        // The placeholder shimmer starts on every view creation and keeps running on its own
        // AnimatorSet, which nothing here stores.
        playShimmerAnimation(currentBinding.includedLayout)

        return currentBinding.root
    }

    /**
     * Does nothing once the view is gone. Otherwise the snackbar is anchored to shimmerView so it
     * appears above that view rather than at the bottom edge.
     */
    private fun showSnackbarMessage(message: String) {
        binding?.let { binding ->
            with(Snackbar.make(binding.rootLayout,
                message,
                Snackbar.LENGTH_SHORT)) {
                setAnchorView(binding.shimmerView)
                show()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference to the destroyed view hierarchy, so later events cannot touch stale
        // views.
        binding = null
    }

    private fun selectBookTab() {
        // Update the bottom navigation page selection
        val view = requireActivity().findViewById<View?>(R.id.bottom_navigation)
        // The lookup is done in the activity. If the view is missing or is not a
        // BottomNavigationView, nothing is selected.
        val bottomNavigationView: NavigationBarView? = if (view is BottomNavigationView) view else null
        bottomNavigationView?.selectedItemId = R.id.book_nav
    }

    /**
     * Function called when the user swipes the list down to refresh it.
     * @param binding the home screen binding
     */
    private fun refreshOnSwipe(binding: FragmentHomeBinding) {
        // Request updated data.
        homeViewModel.refresh(true)
        // Dismiss the pull to refresh indicator.
        binding.refreshLayout.isRefreshing = false
    }

    /**
     * Starts the assistant activity from the host activity. The clicked view is not used.
     */
    private fun openMessengerAi(view: View) {
        val intent = Intent(requireActivity(), MessengerAiActivity::class.java)
        startActivity(intent)
    }

    /**
     * Registers a fragment result listener to handle the result from the QuickPicker dialog.
     */
    private fun registerQuickPickerListener() {
        // The request key must match the key passed to actionToQuickPicker in openQuickPicker, or
        // results from the dialog would never arrive here.
        parentFragmentManager.setFragmentResultListener(
            "location.quickpicker.dialog.result",
            this
        ) { _, bundle ->
            when (val result = QuickPickerDialogFragment.Result.fromBundle(bundle)) {
                QuickPickerDialogFragment.Result.Dismissed -> { /* Dialog Cancelled - No-op */
                }

                is QuickPickerDialogFragment.Result.LocationSelected -> {
                    // A reauth request is only logged on this path. Unlike the selectionState
                    // observer, it does not trigger a home refresh, only the user reload below.
                    if (result.subscriberClientState is ClientState.Updated && (result.subscriberClientState as ClientState.Updated).reauthRequested()) {
                        Logger.log("onQuickPickerResult: ReauthRequested.")
                    }
                    // Refresh user data after a selection.
                    userViewModel.reload()
                }

                QuickPickerDialogFragment.Result.OtherLocations -> {
                    // Reopens the picker after a 300 ms delay through the view's handler. If the
                    // view is already gone, nothing is posted and the picker stays closed.
                    view?.postDelayed({ openQuickPicker() }, 300L)
                }

                is QuickPickerDialogFragment.Result.Error -> {
                    // Errors from the dialog picker are logged under the HomeFragment tag and then
                    // shown through the same path as other errors.
                    Logger.tag("HomeFragment")
                        .error(result.error, "Received error from QuickPicker")
                    showError(result.error)
                }

                else -> { /* No other cases are handled. */
                }
            }
        }
    }

    /**
     * Does nothing when the fragment is detached. The OK button only closes the dialog.
     */
    private fun showMessageDialog(message: String) {
        getContext()?.let { context ->
            AlertDialogBuilder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show()
        }
    }

    private fun showLeaveWaitlistDialog() {
        getContext()?.let { context ->
            AlertDialogBuilder(context)
                .setMessage(R.string.leave_waitlist_message)
                .setPositiveButton(R.string.leave_waitlist_button_text) { dialog, which ->
                    onLeaveWaitlistConfirmed(dialog, which)
                }
                .setNegativeButton(R.string.dismiss, null)
                .show()
        }
    }

    /**
     * The dialog and button index are ignored. The waitlist result comes back later through
     * leaveWaitlistEvent.
     */
    private fun onLeaveWaitlistConfirmed(dialog: DialogInterface, which: Int) {
        homeViewModel.leaveWaitlist()
    }

    private fun showCancelErrorMessage() {
        val message = getString(R.string.cancel_error_message)
        showMessageDialog(message)
    }

    /**
     * Removes duplicate error dialogs by tag. If a dialog tagged "error dialog tag" is already in
     * the activity's fragment manager, the new error is dropped. Network errors
     * (NoNetworkException or VolleyError) get the network dialog, an ApplicationException shows
     * its message in a plain alert (empty text when the message is null), and anything else gets
     * the generic dialog. The plain alert is not tagged, so it never blocks a later error.
     */
    private fun showError(error: Throwable) {
        val existingDialog = activity?.supportFragmentManager
            ?.findFragmentByTag("error dialog tag") as DialogFragment?
        if (existingDialog == null) {
            when (error) {
                is NoNetworkException -> showError(NetworkErrorDialogFragment())
                is VolleyError -> showError(NetworkErrorDialogFragment())
                is ApplicationException -> showMessageDialog(error.message ?: "")
                else -> showError(GenericErrorDialogFragment())
            }
        }
    }

    /**
     * Every error DialogFragment goes through the shared tag that the Throwable overload checks
     * before showing another one.
     */
    private fun showError(dialog: DialogFragment) {
        showDialogFragment(dialog, "error dialog tag")
    }

    /**
     * Uses the activity's fragment manager so the dialog outlives this fragment's view. When the
     * fragment has no activity, the dialog is not shown.
     */
    private fun showDialogFragment(dialog: DialogFragment, tag: String) {
        activity?.supportFragmentManager?.let {
            dialog.show(it, tag)
        }
    }

    private fun showCancelBookingDialog() {
        getContext()?.let { context ->
            AlertDialogBuilder(context)
                .setMessage(R.string.cancel_class_confirmation_message)
                .setPositiveButton(R.string.cancel_booking_button_text) { dialog, which ->
                    onCancelBookingConfirmed(dialog, which)
                }
                .setNegativeButton(R.string.dismiss, null)
                .show()
        }
    }

    /**
     * false marks a normal, not late, cancellation. The result returns through cancelBookingEvent.
     */
    private fun onCancelBookingConfirmed(dialog: DialogInterface, which: Int) {
        homeViewModel.cancelBooking(false)
    }

    private fun showLateCancelDialog() {
        getContext()?.let { context ->
            AlertDialogBuilder(context)
            .setMessage(R.string.class_late_cancel_message)
                .setPositiveButton(R.string.late_cancel_booking_button_text) { dialog, which ->
                    onLateCancelConfirmed(dialog, which)
                }
                .setNegativeButton(R.string.dismiss, null)
                .show()
        }
    }

    /**
     * true marks a late cancellation and is reached only after the late-cancel warning dialog.
     */
    private fun onLateCancelConfirmed(dialog: DialogInterface, which: Int) {
        homeViewModel.cancelBooking(true)
    }

    /**
     * With the flag on, the shared view model drives a bottom sheet and results arrive through its
     * selectionState. With the flag off, the dialog destination is opened and results arrive
     * through the fragment result listener.
     */
    private fun openQuickPicker() {
        if (locationFeatureFlag.execute()) {
            showQuickPickerBottomSheet(locationQuickPickerViewModel)
        } else {
            findNavController().navigate(
                NavigationHomeDirections.actionToQuickPicker(
                    "location.quickpicker.dialog.result",
                    AnalyticsConstants.Screens.home()
                )
            )
        }
    }

    /**
     * Exactly one of nextVisit and review is non-null, depending on the caller. The callback
     * refreshes home on completion whether the returned review is null or not.
     */
    private fun showRateReviewDialog(nextVisit: VisitEntity?, review: Review?) {
        val dialog = RateReviewDialogFragment.newInstance(nextVisit, review)
        dialog.setCallback(object : TaskCallback<Review?> {
            override fun onTaskComplete(value: Review?) {
                homeViewModel.refresh(true)
            }
        })
        // Shown on the activity's fragment manager under its own tag, separate from the
        // error-dialog tag.
        dialog.show(requireActivity().supportFragmentManager, "RateReviewDialog")
    }

    override fun onStart() {
        // Request updated data.
        homeViewModel.refresh(false)
        super.onStart()
    }
    /**
     * Scrolls the nested scroll view of [HomeFragment] into the first position. If there
     * is no binding this call will have no effect.
     */
    fun scrollToTop() {
        binding?.scrollView?.let { view ->
            view.smoothScrollTo(0, 0)
        }
    }

    /**
     * Nine primary and six secondary placeholder views from the shimmer layout are handed to
     * ShimmerAnimation with the standard frame timings.
     */
    private fun playShimmerAnimation(shimmer: HomeShimmerBinding) {
        val shimmerAnimatorSet = AnimatorSet()
        ShimmerAnimation.configure(shimmerAnimatorSet,
            FrameTimings.STANDARD,
            listOf(shimmer.primaryPlaceholder1,
                shimmer.primaryPlaceholder2,
                shimmer.primaryPlaceholder3,
                shimmer.primaryPlaceholder4,
                shimmer.primaryPlaceholder5,
                shimmer.primaryPlaceholder6,
                shimmer.primaryPlaceholder7,
                shimmer.primaryPlaceholder8,
                shimmer.primaryPlaceholder9),
            listOf(
                shimmer.secondaryPlaceholder1,
                shimmer.secondaryPlaceholder2,
                shimmer.secondaryPlaceholder3,
                shimmer.secondaryPlaceholder4,
                shimmer.secondaryPlaceholder5,
                shimmer.secondaryPlaceholder6
            )
        )
        shimmerAnimatorSet.start()
    }

    companion object

}
