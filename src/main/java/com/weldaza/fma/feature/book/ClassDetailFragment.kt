/*
 * Hosts the class detail screen: it starts a booking session in ClassDetailViewModel from the
 * navigation arguments, then reacts to the view model's LiveData streams for booking actions,
 * booking errors, profile checks and footer state. Each booking action becomes a dialog, a
 * snackbar, a navigation, an external activity launched through a result launcher, or a custom
 * tab. The result callbacks and fragment result listeners feed outcomes back into the view model,
 * which usually refreshes the booking. A custom tabs service connection is bound while the view
 * exists; the session it yields is used for Fitmetrix links. The isFirstLoad flag picks between
 * showing a booking confirmation and refreshing in place.
 */
package com.weldaza.fma.feature.book

import analytics.Analytics
import analytics.events.ActionEvent
import analytics.events.ScreenEvent
import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.browser.customtabs.CustomTabsCallback
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsServiceConnection
import androidx.browser.customtabs.CustomTabsSession
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavArgsLazy
import androidx.navigation.fragment.findNavController
import checkin.CheckInData
import com.android.volley.VolleyError
import com.weldaza.akrfitness.R
import com.weldaza.fma.core.data.remote.exception.NoNetworkException
import com.weldaza.fma.core.flags.DevelopmentFlags
import com.weldaza.fma.core.flags.isCardOnFileEnabled
import com.weldaza.fma.core.functional.Resource
import com.weldaza.fma.exception.ApplicationException
import com.weldaza.fma.feature.authentication.AuthenticationActivity
import com.weldaza.fma.feature.authentication.AuthenticationActivityArgs
import com.weldaza.fma.feature.book.domain.interactor.error.LocationPermissionsNotEnabledException
import com.weldaza.fma.feature.book.domain.interactor.error.OutsideCheckInRadiusException
import com.weldaza.fma.feature.book.domain.interactor.error.OutsideSignInWindowException
import com.weldaza.fma.feature.book.domain.interactor.error.PreciseLocationPermissionsNotEnabledException
import com.weldaza.fma.feature.book.presentation.BookAction
import com.weldaza.fma.feature.book.presentation.BookingError
import com.weldaza.fma.feature.book.presentation.FitmetrixData
import com.weldaza.fma.feature.book.presentation.viewmodel.ClassDetailViewModel
import com.weldaza.fma.feature.buy.BuyServicesActivity
import com.weldaza.fma.feature.common.navigation.setupActionBar
import com.weldaza.fma.feature.common.navigation.setupCloseAndLogout
import com.weldaza.fma.feature.common.view.setupReadMoreButton
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel
import com.weldaza.fma.feature.location.util.showBookingSuccessSheet
import com.weldaza.fma.feature.location.util.showLocationPermissionsSheet
import com.weldaza.fma.feature.location.util.showOutsideCheckInRadiusSheet
import com.weldaza.fma.feature.navigation.DialogNavigator
import com.weldaza.fma.feature.profile.CallToCompleteProfileFragment
import com.weldaza.fma.feature.profile.EditProfileActivity
import com.weldaza.fma.feature.profile.presentation.GenericErrorDialogFragment
import com.weldaza.fma.feature.profile.presentation.NetworkErrorDialogFragment
import com.weldaza.fma.util.CalendarPermissions
import com.weldaza.fma.util.cancelCheckInAlarm
import com.weldaza.fma.util.scheduleCheckInAlarm
import com.weldaza.fma.views.AddPaymentCardActivity
import com.weldaza.fma.views.fragments.BaseFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.mindbodyonline.gatekeeper.GateKeeper
import com.mindbodyonline.pickaspot.ui.PickASpotFragment
import com.mindbodyonline.pickaspot.ui.param.toAndroid
import converters.ClassEntityConverter
import app.browser.applyDefaultStyle
import app.binding.ClassDetailBinding
import datetime.DateFormatPatterns
import datetime.DateFormatUtils
import entities.BookingStatus
import entities.CalendarItem
import model.ClassBooking as ClassEntity
import model.BookingStatus as ClassStatus
import model.BookingTime as ClassTime
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import links.LinkStyler
import logging.Logger
import util.safeLet
import pairs.PairBuilder
import profile.AllowCreateProfileResult
import util.android.buildClassScheduleShareIntent
import tracking.SourceValues

class ClassDetailFragment : BaseFragment(), Toolbar.OnMenuItemClickListener {
    /**
     * Set in onCreateView and cleared in onDestroyView, so every later use goes through a safe
     * call and does nothing once the view is gone.
     */
    private var binding: ClassDetailBinding? = null
    /**
     * Arguments are resolved lazily through ClassDetailNavArgsProducer on first access, so they
     * must not be read before the fragment has its arguments.
     */
    private val navArgs: ClassDetailFragmentArgs by NavArgsLazy(
        ClassDetailFragmentArgs::class,
        ClassDetailNavArgsProducer(this)
    )
    /**
     * Stays null until the custom tabs service connects; openFitmetrixUrl passes it to
     * CustomTabsIntent.Builder, which also accepts null.
     */
    private var customTabsSession: CustomTabsSession? = null
    /**
     * Kept so onDestroyView can unbind the same connection that onViewCreated bound; it is reset
     * to null after unbinding.
     */
    private var customTabsConnection: CustomTabsServiceConnection? = null

    /**
     * NONE skips locking, so first access has to happen on a single thread; here that is the main
     * thread inside lifecycle callbacks and launcher results.
     */
    internal val classDetailViewModel: ClassDetailViewModel by lazy(
        LazyThreadSafetyMode.NONE,
        ClassDetailViewModelProducer(
            this,
            null,
            ClassDetailViewModelOwnerProducer(this),
            null
        )
    )

    /**
     * Resolved the same lazy, unsynchronized way as the class detail view model, but through the
     * shared producer and owner producer classes.
     */
    private val userViewModel: UserViewModel by lazy(
        LazyThreadSafetyMode.NONE,
        ClassDetailSharedViewModelProducer(
            this,
            null,
            ClassDetailSharedViewModelOwnerProducer(this),
            null
        )
    )

    /**
     * Starts true and is set to false only when the spot-not-available dialog is dismissed. A
     * later BookingSuccess then refreshes or leaves the screen instead of showing the confirmation
     * again.
     */
    private var isFirstLoad = true

    /**
     * Used for the point-of-sale purchase flow. Only result code 555 refreshes the booking; any
     * other code, including a cancelled activity, leaves the screen as it is.
     */
    private val bookingResultLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == 555) {
                classDetailViewModel.refreshBooking()
            }
        }

    /**
     * All launchers are property initializers, so they register during construction, which
     * AndroidX requires to happen before the fragment reaches STARTED.
     */
    private val signInLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                // After a successful login the view model resumes the booking step that required
                // sign-in; a cancelled login leaves it paused.
                classDetailViewModel.resumeAfterSignIn()
            }
        }

    private val editProfileLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Profile edits can change whether booking is allowed, so the booking is reloaded
                // only when the editor reports RESULT_OK.
                classDetailViewModel.refreshBooking()
            }
        }

    /**
     * Started from the billing-info listener; a card added with RESULT_OK reloads the booking so
     * the profile and billing check runs again.
     */
    private val addPaymentCardLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                classDetailViewModel.refreshBooking()
            }
        }

    /**
     * Fragment result listeners are registered in onCreate rather than onCreateView, so they are
     * bound to the fragment's lifecycle and still receive results delivered while the view is
     * being recreated.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerProfileListeners()
        registerReservationListener()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding gets both view models and the view lifecycle owner so its data-bound
        // expressions observe LiveData only while the view exists.
        return ClassDetailBinding.inflate(inflater).also {
            binding = it
            it.classDetailViewModel = classDetailViewModel
            it.userViewModel = userViewModel
            it.lifecycleOwner = viewLifecycleOwner

            val toolbar = it.headerSection.toolbar
            // The staff-app flag only changes the toolbar navigation: a close-and-logout setup in
            // the staff app, the normal action bar otherwise.
            when (navArgs.isStaffAppEnabled) {
                true -> toolbar.setupCloseAndLogout(findNavController(), activity)
                false -> toolbar.setupActionBar(findNavController(), activity)
            }
            toolbar.inflateMenu(R.menu.menu_class_detail)
            toolbar.setOnMenuItemClickListener(this)

            // Title and subtitle each get their own read-more toggle, tied to the view lifecycle.
            it.priceSection.classDescriptionTitle.setupReadMoreButton(viewLifecycleOwner)

            it.priceSection.classDescriptionSubtitle.setupReadMoreButton(viewLifecycleOwner)
        }.root
    }

    /**
     * Unbinding here pairs with the bind in onViewCreated. The service is bound again each time a
     * new view is created, so skipping this would leave an extra connection per view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        customTabsConnection?.let { context?.unbindService(it) }
        customTabsConnection = null
        binding = null
    }

    /**
     * Only the share item is handled. The method returns false for every item, including share.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.share -> {
                Analytics.trackButtonClick(ScreenEvent.classDetails, ActionEvent.shareClass)
                shareClass()
            }
        }
        return false
    }

    /**
     * Nothing in this fragment sets the resumed flag back to false.
     */
    override fun onResume() {
        super.onResume()
        classDetailViewModel.setResumed(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set nav title
        binding?.headerSection?.toolbar?.title = context?.getString(R.string.book_class)

        // Calendar permission is posted before startBooking so the view model already knows it
        // when booking begins.
        updateCalendarPermission()
        // Must be set before startBooking, which reads it from the same navigation arguments.
        classDetailViewModel.setExcludeAutoSelectCheck(navArgs.excludeAutoSelectCheck)
        classDetailViewModel.startBooking(navArgs.serviceId, navArgs.businessId, navArgs.origin)

        // The client is warmed up and a session created as soon as the browser service connects,
        // so a later Fitmetrix launch can open faster. The connection object is stored with also
        // so onDestroyView can unbind it.
        CustomTabsClient.bindCustomTabsService(
            requireContext(),
            "com.android.chrome",
            object : CustomTabsServiceConnection() {
                override fun onCustomTabsServiceConnected(
                    name: ComponentName,
                    client: CustomTabsClient
                ) {
                    client.warmup(0L)
                    customTabsSession = client.newSession(object : CustomTabsCallback() {})
                }

                override fun onServiceDisconnected(name: ComponentName?) = Unit
            }.also { customTabsConnection = it }
        )

        // Each request event asks GateKeeper for WRITE_CALENDAR, paired with a rationale string
        // that includes the app name.
        classDetailViewModel.addClientToClass.requestCalendarPermission.observe(viewLifecycleOwner) { _ ->
            GateKeeper.requestPermission(
                this,
                PairBuilder.of(
                    Manifest.permission.WRITE_CALENDAR,
                    getString(
                        R.string.permissions_request_calendar,
                        getString(R.string.bma_app_name)
                    )
                )
            )
        }

        // A null argument value is ignored, so the footer keeps whatever content it last had.
        classDetailViewModel.addClientToClass.questionsDialogArgs.observe(viewLifecycleOwner) { infoDialogFragmentArgs ->
            infoDialogFragmentArgs?.let {
                binding?.signup?.bookingSignupFooterQuestions?.setContent {
                    ClassDetailQuestionsText(it)()
                }
            }
        }

        classDetailViewModel.addClientToClass.waiverDialogArgs.observe(viewLifecycleOwner) { infoDialogFragmentArgs ->
            infoDialogFragmentArgs?.let {
                binding?.signup?.bookingSignupFooterWaiver?.setContent {
                    ClassDetailWaiverText(it)()
                }
            }
        }

        // The row is made visible and its content set together; a hidden state only changes
        // visibility and keeps the old content.
        classDetailViewModel.addClientToClass.successActions.observe(viewLifecycleOwner) { bookingSuccessActions ->
            if (bookingSuccessActions.isVisible) {
                binding?.signup?.bookingSignupFooterSuccessActions?.let {
                    it.visibility = View.VISIBLE
                    it.setContent { ClassDetailBookingSuccessRow(bookingSuccessActions, this)() }
                }
            } else {
                binding?.signup?.bookingSignupFooterSuccessActions?.visibility = View.GONE
            }
        }

        // Check Calendar Permission
        val permissions = CalendarPermissions.permissions
        // Both registrations use the class simple name as the key, so the request side and the
        // result lookup in permissionResults must use the same string.
        activity?.also {
            val className = javaClass.simpleName
            GateKeeper.registerPermissionRequest(it, className, this, this)
        }
        activity?.also {
            val className = javaClass.simpleName
            GateKeeper.registerPermissionResult(it, className, this)
            // The observer is bound to the fragment, not to the view lifecycle, so it survives
            // view recreation; the same key reads the result LiveData that was registered just
            // above.
            GateKeeper.permissionResults[className]?.observe(this, PermissionObserver(permissions, this))
        }

        // The staff id from the event and the business id as a string go to the staff screen; the
        // navigation is then tracked with the class details screen and source.
        classDetailViewModel.staffViewModel.openStaffEvent.observe(viewLifecycleOwner) {
            findNavController().navigate(
                ClassDetailDirections.toStaffActivity(it.id, navArgs.businessId.toString(), ScreenEvent.classDetails)
            )
            userViewModel.trackStaffNavigation(
                ScreenEvent.classDetails,
                SourceValues.classDetails
            )
        }

        // Reads the footer status at the time of the event. A null status or Unbookable does
        // nothing; both bookable kinds convert their booking with the navigation origin and open
        // the signup fragment.
        classDetailViewModel.bookingFooter.navigateToSignup.observe(viewLifecycleOwner) { _ ->
            classDetailViewModel.bookingFooter.status.value?.let { bookingStatus ->
                when (bookingStatus) {
                    is BookingStatus.ClassBooking -> {
                        findNavController().navigate(
                            ClassDetailDirections.toScheduleClassSignupFragment(
                                ClassEntityConverter.convert(bookingStatus.booking, navArgs.origin)
                            )
                        )
                    }
                    is BookingStatus.ClassRegistration -> {
                        findNavController().navigate(
                            ClassDetailDirections.toScheduleClassSignupFragment(
                                ClassEntityConverter.convert(bookingStatus.booking, navArgs.origin)
                            )
                        )
                    }
                    is BookingStatus.Unbookable -> Unit
                }
            }
        }

        // Pick-a-spot screens can arrive both from this delegate stream and as a BookAction; both
        // routes use navigateToPickASpot.
        classDetailViewModel.pickASpotDelegate.pickASpotScreen.observe(viewLifecycleOwner) { pickASpot ->
            navigateToPickASpot(pickASpot)
        }
        // Every BookAction emitted by the view model is sent to one UI reaction. Types not listed
        // here fall into the final branch, which only logs.
        classDetailViewModel.bookAction.observe(viewLifecycleOwner) { bookAction ->
            when (bookAction) {
                BookAction.Booking.SignInRequired -> this.launchAuthentication()
                is BookAction.Booking.Confirm -> this.navigateToClassInfo(bookAction.classEntity)
                is BookAction.Booking.Pos -> this.launchPosServices(bookAction.classEntity)
                is BookAction.Booking.Fitmetrix -> this.openFitmetrixUrl(bookAction.fitmetrixData)
                BookAction.Booking.Cancel -> this.showCancelConfirmDialog()
                BookAction.Booking.LateCancel -> this.showLateCancelDialog()
                BookAction.Booking.LeaveWaitlist -> this.showLeaveWaitlistDialog()
                is BookAction.Booking.BookingSuccess -> {
                    // A first success shows the confirmation. After the spot-not-available
                    // dismissal it instead marks the user data for refresh, then leaves or reloads
                    // depending on the exit flag.
                    when (this.isFirstLoad) {
                        true -> this.showBookingConfirmation(bookAction.classEntity, bookAction.showCalendar, bookAction)
                        false -> {
                            userViewModel.setShouldRefresh(true)
                            when (DevelopmentFlags.EXIT_CLASS_DETAILS_POST_BOOKING.isEnabled()) {
                                true -> this.popBackStackOrRefresh(bookAction)
                                else -> this.refreshBooking()
                            }
                            // A changed spot number is shown only in the non-first-load branch; on
                            // first load the confirmation is shown instead.
                            bookAction.changedSpot?.also { spotNumber -> this.showSpotChangedMessage(spotNumber) }
                        }
                    }

                    // Runs after either branch, so the check-in alarm is scheduled for every
                    // booking success while the flag is on.
                    if (DevelopmentFlags.LOCATION_GATED_CONSUMER_CHECK_IN.isEnabled()) {
                        bookAction.classEntity.showCheckIn()
                    }
                }
                is BookAction.Booking.Waitlisted -> {
                    // Each finished booking state change marks the user view model for refresh
                    // before leaving or reloading, so screens reading it can update.
                    userViewModel.setShouldRefresh(true)
                    when (DevelopmentFlags.EXIT_CLASS_DETAILS_POST_BOOKING.isEnabled()) {
                        // The waitlisted action is rebuilt with the same class so
                        // popBackStackOrRefresh can name the class in its snackbar.
                        true -> this.popBackStackOrRefresh(BookAction.Booking.Waitlisted(bookAction.classEntity))
                        else -> {
                            val message = getString(R.string.booking_you_are_on_waitlist, bookAction.classEntity.className)
                            this.showSnackbar(message)
                            this.refreshBooking()
                        }
                    }
                }
                BookAction.Booking.Cancelled -> {
                    userViewModel.setShouldRefresh(true)
                    if (DevelopmentFlags.LOCATION_GATED_CONSUMER_CHECK_IN.isEnabled()) {
                        // The alarm is identified by the service and business ids converted to
                        // Int.
                        cancelCheckInAlarm(
                            requireContext(),
                            navArgs.serviceId.toInt(),
                            navArgs.businessId.toInt()
                        )
                    }
                    // With the exit flag on, popBackStackOrRefresh shows the success snackbar
                    // itself; with it off the snackbar is shown here and the screen reloads.
                    when (DevelopmentFlags.EXIT_CLASS_DETAILS_POST_BOOKING.isEnabled()) {
                        true -> popBackStackOrRefresh(BookAction.Booking.Cancelled)
                        false -> {
                            val message = getString(R.string.booking_cancel_success)
                            this.showSnackbar(message)
                            this.refreshBooking()
                        }
                    }
                }
                BookAction.Booking.LeftWaitlist -> {
                    userViewModel.setShouldRefresh(true)
                    when (DevelopmentFlags.EXIT_CLASS_DETAILS_POST_BOOKING.isEnabled()) {
                        true -> popBackStackOrRefresh(BookAction.Booking.LeftWaitlist)
                        false -> {
                            val message = getString(R.string.booking_you_have_left_waitlist)
                            this.showSnackbar(message)
                            this.refreshBooking()
                        }
                    }
                }
                // Too early and ended livestreams only show an alert; an open livestream launches
                // its URI in a custom tab.
                BookAction.Livestream.TooEarly -> {
                    val message = getString(R.string.live_stream_too_early)
                    showAlert(message)
                }
                is BookAction.Livestream.Open -> {
                    this.openLivestream(bookAction.uri)
                }
                BookAction.Livestream.Ended -> {
                    val message = getString(R.string.live_stream_ended)
                    showAlert(message)
                }
                is BookAction.PickASpot.PickASpotScreenAction -> {
                    navigateToPickASpot(bookAction)
                }
                is BookAction.PickASpot.PickASpotWarning -> {
                    showSpotNotAvailableDialogForClass(bookAction.pickASpot, bookAction.classEntity, bookAction.showCalendar)
                }
                is BookAction.PickASpot.SpotChanged -> {
                    this.showSpotChangedMessage(bookAction.spotNumber)
                }
                is BookAction.PickASpot.FullClass -> {
                    // Full-class and waitlist-only dialogs appear only when a spot was chosen; a
                    // null spot does nothing.
                    if (bookAction.spot != null) {
                        showFullClassDialog()
                    }
                }
                is BookAction.PickASpot.WaitlistOnly -> {
                    if (bookAction.spot != null) {
                        showWaitlistDialog()
                    }
                }
                else -> {
                    Logger.debug("Nothing to do here.")
                }
            }
        }
        // The checks are ordered: an incomplete profile is handled first, and missing billing info
        // is reported only once the profile is complete. When both pass, nothing happens.
        classDetailViewModel.profileCheck.observe(viewLifecycleOwner) { state ->
            when {
                !state.isProfileComplete -> handleProfileCheck(state.profileResult)
                !state.hasBillingInfo -> showMissingBillingInfoDialog()
            }
        }
        // Each booking error maps to one dialog; the retry dialog restarts the whole booking,
        // while the failure alerts only inform.
        classDetailViewModel.bookingError.observe(viewLifecycleOwner) { state ->
            when (state) {
                BookingError.AddClientRetry -> showAddClientRetryDialog()
                BookingError.AddClientFailed -> showAddClientError()
                BookingError.CancelFailed -> showCancelError()
                is BookingError.CannotCancel -> showCannotCancelDialog(state.phoneNumber)
                is BookingError.CheckInFailed -> {
                    // The branches are tried in order, so the specific check-in exception types
                    // are matched before the general ApplicationException case, and anything else
                    // goes to showError.
                    when (state.error) {
                        is OutsideSignInWindowException -> {
                            showAlert(getString(R.string.check_in_error_outside_window))
                        }
                        is OutsideCheckInRadiusException -> {
                            showOutsideCheckInRadiusSheet()
                        }
                        is LocationPermissionsNotEnabledException,
                        is PreciseLocationPermissionsNotEnabledException -> {
                            showLocationPermissionsSheet(ClassDetailOpenAppSettingsAction(this))
                        }
                        is ApplicationException -> {
                            showAlert(getString(R.string.failed_check_in))
                        }
                        else -> {
                            showError(state.error)
                        }
                    }
                }
            }
        }

        // A true value restarts the booking with the same navigation arguments; false is ignored.
        classDetailViewModel.reentry.shouldReenter.observe(viewLifecycleOwner) { shouldReenter ->
            if (shouldReenter) {
                classDetailViewModel.startBooking(
                    navArgs.serviceId,
                    navArgs.businessId,
                    navArgs.origin
                )
            }
        }
        // Runs on every footer status change: the staff avatar content and title clickability are
        // set again, and the footer is hidden only for Unbookable.
        classDetailViewModel.bookingFooter.status.observe(viewLifecycleOwner) {
            binding?.capacitySection?.staffIcon?.setContent {
                ClassDetailStaffAvatarContent(this)()
            }

            binding?.capacitySection?.titleContainer?.isClickable =
                classDetailViewModel
                    .bookingFooter
                    .isClickable
            binding?.root?.findViewById<View>(R.id.booking_footer)?.apply {
                visibility = if (it is BookingStatus.Unbookable) View.GONE else View.VISIBLE
                // The click listener is reattached on each emission; it only forwards to the
                // footer handler in the view model.
                setOnClickListener { classDetailViewModel.bookingFooter.onFooterClick() }
            }
        }

        // The flag is read once when the view is created, so turning it on later has no effect
        // until the view is recreated.
        if (DevelopmentFlags.WAITLIST_CONSENT.isEnabled()) {
            classDetailViewModel.classEntity.observe(viewLifecycleOwner) { classEntity ->
                binding?.titleText?.let { consentText ->
                    when (classEntity.status) {
                        is ClassStatus.Waitlistable, is ClassStatus.Waitlisted, ClassStatus.WaitlistFull -> {
                            // The three waitlist states show consent text; every other status
                            // hides it.
                            consentText.visibility = View.VISIBLE
                            // Concatenate messages together
                            val messageOne =
                                getString(
                                    R.string.waitlist_additional_info,
                                    classEntity.location.studioName
                                )
                            val messageTwo = getString(R.string.sms_texting_terms)
                            val anchor =
                                LinkStyler.createAnchor(
                                    "https://terms.example/legal/sms-texting-terms",
                                    messageTwo
                                )
                            val messageThree = getString(R.string.sms_texting_terms_apply)
                            // The pieces are concatenated into HTML so that only the middle part
                            // becomes a link anchor.
                            val message = messageOne + anchor + messageThree

                            @Suppress("DEPRECATION")
                            consentText.text = Html.fromHtml(message)
                            // Without LinkMovementMethod the anchor produced by fromHtml would be
                            // drawn but not respond to taps.
                            consentText.movementMethod = LinkMovementMethod.getInstance()
                        }
                        else -> consentText.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Leaves the screen after a booking change. If the current back stack entry carries a region
     * of home or profile and an action is given, it navigates to bottom navigation with that
     * region and the action's class name, for example region home with Cancelled. Otherwise it
     * shows the result snackbar and pops, refreshing instead when nothing can be popped.
     */
    private fun popBackStackOrRefresh(bookingAction: BookAction.Booking? = null) {
        val region =
            findNavController().currentBackStackEntry?.arguments?.getString(getString(R.string.nav_key_region))

        // A null action or Confirm shows no snackbar, and the messages appear only while the exit
        // flag is on.
        fun showBookingActionResult() {
            if (DevelopmentFlags.EXIT_CLASS_DETAILS_POST_BOOKING.isEnabled()) {
                when (bookingAction) {
                    BookAction.Booking.Cancelled -> showSnackbar(getString(R.string.booking_cancel_success))
                    BookAction.Booking.LeftWaitlist -> showSnackbar(getString(R.string.booking_you_have_left_waitlist))
                    is BookAction.Booking.Waitlisted ->
                        showSnackbar(
                            getString(
                                R.string.booking_you_are_on_waitlist,
                                bookingAction.classEntity.className
                            )
                        )
                    else -> Unit
                }
            }
            // popBackStack returns false when there is nothing to pop; in that case the screen
            // stays and reloads the booking.
            if (!findNavController().popBackStack()) {
                this.refreshBooking()
            }
        }

        // Any region other than home or profile takes the snackbar-and-pop path, and if safeLet
        // yields null the same path runs.
        safeLet(region, bookingAction) { safeRegion, safeBookingAction ->
            if (safeRegion == "home" || safeRegion == "profile") {
                navigateToBookingAction(safeRegion, safeBookingAction)
            } else {
                showBookingActionResult()
            }
        } ?: showBookingActionResult()
    }

    /**
     * Schedules a check-in alarm only when the fragment has a context and the class has a time
     * range; classes without a range get no alarm.
     */
    private fun ClassEntity.showCheckIn() {
        val context = this@ClassDetailFragment.context
        // The block-local time declared next shadows the receiver property, so the receiver's
        // start has to be reached through this.time.
        if (context != null && time is ClassTime.ClassTimeRange) {
            // Parse timestamp as something readable
            val time = DateFormatUtils.format(
                time.start,
                DateFormatPatterns.timePattern()
            ) ?: "TBD"
            // A start time that cannot be formatted is stored as TBD, while the raw start stays in
            // startDate.
            val checkInData =
                CheckInData(
                    classBookingId = classId,
                    startDate = this.time.start,
                    startTime = time,
                    activityName = className,
                    studioName = location.studioName.orEmpty(),
                    studioId = location.siteId,
                    classDateId = classDetailViewModel.getDeepLinkUrl()
                )
            scheduleCheckInAlarm(context, checkInData)
        }
    }

    /**
     * The request keys match those passed to DialogNavigator.showInfoDialog in handleProfileCheck
     * and showMissingBillingInfoDialog. Only action value 3 opens the editor; any other value is
     * ignored.
     */
    private fun registerProfileListeners() {
        parentFragmentManager.setFragmentResultListener(
            "book.info.dialog.update.profile",
            this
        ) { _, bundle ->
            if (bundle.getInt("book.info.dialog.result.action") == 3) {
                // A detached fragment has no activity, so the result is dropped without opening
                // the editor.
                activity?.let {
                    editProfileLauncher.launch(Intent(it, EditProfileActivity::class.java))
                }
            }
        }
        parentFragmentManager.setFragmentResultListener(
            "book.info.dialog.update.billing.info",
            this
        ) { _, bundle ->
            if (bundle.getInt("book.info.dialog.result.action") == 3) {
                // The added card comes back through addPaymentCardLauncher, which reloads the
                // booking on RESULT_OK.
                val intent = AddPaymentCardActivity.createIntent(requireContext(), null, true)
                addPaymentCardLauncher.launch(intent)
            }
        }
    }

    /**
     * Uses the warmed-up session if the service has connected; otherwise the builder gets null and
     * opens a tab without one.
     */
    private fun openFitmetrixUrl(fitmetrixData: FitmetrixData) {
        context?.let { it ->
            CustomTabsIntent.Builder(customTabsSession)
                .applyDefaultStyle(it)
                .build().also { customTabsIntent ->
                    customTabsIntent.launchUrl(it, fitmetrixData.url)
                }
        }
    }

    /*
     * Registers the fragment result listener for reservation receiving a result
     */
    private fun registerReservationListener() {
        // Results from the pick-a-spot screen are parsed by PickASpotFragment and handed to the
        // view model, which decides the next BookAction.
        parentFragmentManager.setFragmentResultListener(
            "reservation_result_request_key",
            this
        ) { _, bundle ->
            classDetailViewModel.onPickASpotResult(PickASpotFragment.parseResult(bundle))
        }
    }

    /**
     * Unlike openFitmetrixUrl, no session is attached to this tab.
     */
    private fun openLivestream(livestreamUri: Uri) {
        context?.let { it ->
            CustomTabsIntent.Builder()
                .applyDefaultStyle(it)
                .build().also { customTabsIntent ->
                    customTabsIntent.launchUrl(it, livestreamUri)
                }
        }
    }

    /**
     * Both extras are read under these exact keys by the services screen; the class is converted
     * with the navigation origin.
     */
    private fun launchPosServices(classEntity: ClassEntity) {
        val intent = Intent(requireContext(), BuyServicesActivity::class.java).apply {
            putExtras(
                Bundle().apply {
                    putSerializable(
                        "posServicesFragment_ARG_CLASS",
                        ClassEntityConverter.convert(classEntity, navArgs.origin)
                    )
                    putString("posServicesFragment_ARG_REGION", ScreenEvent.classDetails)
                }
            )
        }
        bookingResultLauncher.launch(intent)
    }

    private fun navigateToClassInfo(classEntity: ClassEntity) {
        val data = ClassEntityConverter.convert(classEntity, false)
        // Navigates to bottom navigation with the screen's region and the simple name of the
        // Confirm action.
        findNavController().navigate(ClassDetailDirections.toBottomNavigationActivity(navArgs.region, BookAction.Booking.Confirm::class.java.simpleName))
    }

    private fun navigateToBookingAction(
        origin: String,
        bookingAction: BookAction.Booking
    ) {
        // The action is passed by its class simple name, for example Cancelled or LeftWaitlist.
        findNavController().navigate(
            ClassDetailDirections.toBottomNavigationActivity(
                origin,
                bookingAction::class.java.simpleName
            )
        )
    }

    private fun navigateToPickASpot(pickASpot: BookAction.PickASpot.PickASpotScreenAction) {
        // The screen title depends on whether an existing spot is being changed or a new one
        // picked.
        findNavController().navigate(
            ClassDetailDirections.toPickASpotFragment(
                pickASpot.configuration.toAndroid(),
                pickASpot.selectedSpot,
                getString(if (pickASpot.isChangeSpot) R.string.change_spot else R.string.pick_a_spot)
            )
        )
    }

    /**
     * Always starts login mode; signInLauncher resumes the booking only on RESULT_OK.
     */
    private fun launchAuthentication() {
        val intent = Intent(context, AuthenticationActivity::class.java).apply {
            putExtras(AuthenticationActivityArgs(AuthenticationActivity.StartMode.LOGIN).toBundle())
        }
        signInLauncher.launch(intent)
    }

    /**
     * Reloading is a full startBooking with the original navigation arguments, not a partial
     * update.
     */
    private fun refreshBooking() {
        classDetailViewModel.startBooking(
            navArgs.serviceId,
            navArgs.businessId,
            navArgs.origin
        )
    }

    /**
     * The last argument is the request key that registerProfileListeners watches to open the card
     * screen.
     */
    private fun showMissingBillingInfoDialog() {
        DialogNavigator.showInfoDialog(
            findNavController(),
            getString(R.string.profile_missing_billing_info_title),
            getString(R.string.profile_missing_billing_info),
            getString(R.string.profile_missing_billing_info_button),
            getString(R.string.not_now),
            "book.info.dialog.update.billing.info"
        )
    }

    /**
     * Missing required fields give an info dialog whose result opens the profile editor; otherwise
     * the complete-profile screen is opened with the client id and name for a booking action.
     */
    private fun handleProfileCheck(allowCreateSubscriberClientProfileResult: AllowCreateProfileResult) {
        if (allowCreateSubscriberClientProfileResult.isMissingRequiredFields) {
            DialogNavigator.showInfoDialog(
                findNavController(),
                getString(R.string.profile_missing_required_fields_title),
                getString(R.string.profile_missing_required_fields),
                getString(R.string.profile_missing_required_fields_button),
                getString(R.string.not_now),
                "book.info.dialog.update.profile"
            )
        } else {
            DialogNavigator.toCompleteProfile(
                findNavController(),
                allowCreateSubscriberClientProfileResult.clientId,
                allowCreateSubscriberClientProfileResult.clientName,
                CallToCompleteProfileFragment.Action.BOOK
            )
        }
    }

    /**
     * With both link flags on and a shortened-link flow available, each emitted short link starts
     * its own share activity while the view lifecycle scope is active. In every other case the
     * long deep link is resolved and shared at once.
     */
    internal fun shareClass() {
        if (DevelopmentFlags.DEEP_LINKS_V2.isEnabled() && DevelopmentFlags.LINK_SHORTENING.isEnabled()) {
            classDetailViewModel.getShortenedLinkFlow()?.also { shortLinkFlow ->
                shortLinkFlow.onEach { shortLink ->
                    val deepLinkUrl = classDetailViewModel.resolveDeepLink(shortLink)
                    startActivity(requireContext().buildClassScheduleShareIntent(deepLinkUrl))
                }.launchIn(viewLifecycleOwner.lifecycleScope)
            } ?: startActivity(
                requireContext().buildClassScheduleShareIntent(
                    classDetailViewModel.resolveDeepLink(classDetailViewModel.getDeepLinkUrl())
                )
            )
        } else {
            startActivity(
                requireContext().buildClassScheduleShareIntent(
                    classDetailViewModel.resolveDeepLink(classDetailViewModel.getDeepLinkUrl())
                )
            )
        }
    }

    /**
     * Does nothing when detached; the listener runs only for the positive button.
     */
    private fun showAlert(
        message: String,
        listener: DialogInterface.OnClickListener? = null
    ) {
        context?.let {
            MaterialAlertDialogBuilder(it)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .show()
        }
    }

    private fun showAddClientError() {
        val message = getString(R.string.add_client_to_class_failed)
        showAlert(message)
    }

    /**
     * Confirming the alert restarts the booking with the original arguments, the same call
     * refreshBooking makes.
     */
    private fun showAddClientRetryDialog() {
        val message = getString(R.string.add_client_to_class_failed)
        showAlert(
            message,
            DialogInterface.OnClickListener { _, _ ->
                classDetailViewModel.startBooking(
                    navArgs.serviceId,
                    navArgs.businessId,
                    navArgs.origin
                )
            }
        )
    }

    /**
     * The waiver detail is the selected user's display name only for a family member, and null
     * otherwise.
     */
    private fun showBookingConfirmation(
        classEntity: ClassEntity,
        showCalendar: Boolean,
        action: BookAction.Booking? = null
    ) {
        val waiverDetails =
            userViewModel.selectedUser.value?.takeIf { it.isFamilyMember }?.displayName

        // The sheet path marks data for refresh and reloads right away. Its three callbacks share,
        // schedule the previous class, and leave the screen on close, which happens only when the
        // exit flag is on.
        if (DevelopmentFlags.BOOKING_SUCCESS_BOTTOM_SHEET.isEnabled()) {
            userViewModel.setShouldRefresh(true)
            refreshBooking()

            // The two Boolean flags are inverted: one is set when the calendar should not be
            // shown, the other when card-on-file is not enabled for the payment settings' site and
            // studio.
            val bookingSuccessSheet =
                BookingSuccessSheet(
                    BookingResult.ClassBooking(classEntity, waiverDetails),
                    !showCalendar,
                    !isCardOnFileEnabled(
                        classDetailViewModel.paymentSettings?.siteId,
                        classDetailViewModel.paymentSettings?.studioId
                    )
                )
            showBookingSuccessSheet(
                bookingSuccessSheet,
                {
                    Analytics.trackButtonClick(ScreenEvent.classDetails, ActionEvent.bookingConfirmation)
                    this.shareClass()
                },
                {
                    Analytics.trackLinkClick(ScreenEvent.classDetails, ActionEvent.bookingConfirmation)
                    classDetailViewModel.addClientToClass.onSchedulePreviousClicked()
                },
                {
                    if (DevelopmentFlags.EXIT_CLASS_DETAILS_POST_BOOKING.isEnabled()) {
                        this.popBackStackOrRefresh(action)
                    }
                }
            )
        } else {
            // Without the sheet flag, a dialog object is filled with the result and rendered
            // through the compose view; no refresh is done here.
            val modal =
                BookingSuccessDialog()
                    .apply {
                        showResult(
                            BookingResult.ClassBooking(classEntity, waiverDetails),
                            !showCalendar
                        )
                    }

            binding?.composeView?.setContent {
                ClassDetailBookingSuccessDialog(modal, this)()
            }
        }
    }

    /**
     * No item starts checked (index -1). A tap adds the class to the tapped calendar and closes
     * the dialog; an empty list shows a dialog with no choices.
     */
    internal fun showCalendarChooser(calendars: List<CalendarItem>) {
        context?.let {
            MaterialAlertDialogBuilder(it)
                .setSingleChoiceItems(
                    calendars.map { calendarItem -> calendarItem.name }
                        .toTypedArray(),
                    -1
                ) { dialog, which ->
                    addClassToCalendar(calendars[which].id)
                    // Dismissing after the add call closes the chooser as soon as a calendar is
                    // chosen.
                    dialog.dismiss()
                }
                .show()
        }
    }

    private fun showCancelError() {
        val message = getString(R.string.cancel_error_message)
        showAlert(message)
    }

    private fun showLeaveWaitlistDialog() {
        context?.also {
            MaterialAlertDialogBuilder(it)
                .setMessage(R.string.leave_waitlist_message)
                .setPositiveButton(R.string.leave_waitlist_button_text) { _, _ ->
                    classDetailViewModel.leaveWaitlist()
                }
                .setNegativeButton(R.string.dismiss, null)
                .show()
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call.
     */
    private fun showCannotCancelDialog(phoneNumber: String) {
        context?.also {
            MaterialAlertDialogBuilder(it)
                .setMessage(
                    getString(R.string.cannot_cancel_message, phoneNumber)
                )
                .setPositiveButton(
                    R.string.call_menu_title
                ) { _, _ ->
                    val dialIntent = Intent()
                    dialIntent.action = Intent.ACTION_DIAL
                    dialIntent.data = Uri.parse("tel:$phoneNumber")
                    startActivity(dialIntent)
                }
                .setNegativeButton(R.string.dismiss, null)
                .show()
        }
    }

    /**
     * The dialog cannot be cancelled by back or outside taps. View schedule calls
     * popBackStackOrRefresh with no action, so no snackbar is shown before the pop.
     */
    private fun showFullClassDialog() {
        context?.also {
            MaterialAlertDialogBuilder(it)
                .setMessage(R.string.spot_not_available_full_class_message)
                .setPositiveButton(
                    R.string.view_schedule
                ) { _, _ ->
                    popBackStackOrRefresh()
                }
                .setNegativeButton(R.string.dismiss, null)
                .setCancelable(false)
                .show()
        }
    }

    /**
     * Also not cancelable; confirming reloads the booking so the waitlist option can appear.
     */
    private fun showWaitlistDialog() {
        context?.also {
            MaterialAlertDialogBuilder(it)
                .setMessage(R.string.spot_not_available_waitlist_class_message)
                .setPositiveButton(
                    R.string.action_waitlist_class
                ) { _, _ ->
                    classDetailViewModel.refreshBooking()
                }
                .setNegativeButton(R.string.dismiss, null)
                .setCancelable(false)
                .show()
        }
    }

    /**
     * Does nothing when the fragment has no activity.
     */
    private fun showDialogFragment(dialogFragment: DialogFragment, tag: String) {
        activity?.supportFragmentManager?.also {
            dialogFragment.show(it, tag)
        }
    }

    /**
     * A dialog already shown under the error tag blocks a new one, so repeated errors do not
     * stack. Network errors get the network dialog, ApplicationException an alert with its message
     * (empty if null), and anything else the generic dialog.
     */
    private fun showError(error: Throwable) {
        val errorDialogFragment: DialogFragment? =
            activity?.supportFragmentManager?.findFragmentByTag(
                "error dialog tag"
            ) as DialogFragment?
        if (errorDialogFragment == null) {
            when (error) {
                is NoNetworkException,
                is VolleyError ->
                    this.showError(NetworkErrorDialogFragment())
                is ApplicationException ->
                    this.showAlert(error.message.orEmpty())
                else ->
                    this.showError(GenericErrorDialogFragment())
            }
        }
    }

    /**
     * The positive button cancels with the late flag false; showLateCancelDialog passes true.
     */
    private fun showCancelConfirmDialog() {
        context?.also {
            MaterialAlertDialogBuilder(it)
                .setMessage(R.string.cancel_class_confirmation_message)
                .setPositiveButton(R.string.cancel_booking_button_text) { _, _ ->
                    classDetailViewModel.cancelBooking(false)
                }
                .setNegativeButton(R.string.dismiss, null)
                .show()
        }
    }

    private fun showLateCancelDialog() {
        context?.also {
            MaterialAlertDialogBuilder(it)
                .setMessage(R.string.class_late_cancel_message)
                .setPositiveButton(R.string.late_cancel_booking_button_text) { _, _ ->
                    classDetailViewModel.cancelBooking(true)
                }
                .setNegativeButton(R.string.dismiss, null)
                .show()
        }
    }

    /**
     * Either calendar permission counts as granted, so having only READ_CALENDAR still posts true.
     */
    internal fun updateCalendarPermission() {
        classDetailViewModel.postCalendarPermission(
            GateKeeper.hasPermission(
                this,
                Manifest.permission.WRITE_CALENDAR
            ) || GateKeeper.hasPermission(
                this,
                Manifest.permission.READ_CALENDAR
            )
        )
    }

    /**
     * Success shows the added message; any other result shows the not-available message.
     */
    private fun addClassToCalendar(calendarId: Long) {
        classDetailViewModel.addClientToClass.addToCalendar(calendarId) {
            val result = it
            val message =
                when (result) {
                    is Resource.Success ->
                        getString(R.string.calendar_added_success)
                    else -> getString(R.string.calendar_not_available)
                }

            // Show UI
            showSnackbar(message)
        }
    }

    /**
     * The snackbar sits in the footer layout and is anchored to the bottom spacer so it stays
     * above it. Nothing shows once the binding is cleared.
     */
    private fun showSnackbar(message: String) {
        binding?.let {
            val snackbar =
                Snackbar.make(
                    it.footerLayout,
                    message,
                    Snackbar.LENGTH_SHORT
                )

            snackbar.setAnchorView(it.bottomSpacer)
            snackbar.show()
        }
    }

    private fun showSpotChangedMessage(spotNumber: String) {
        showSnackbar(getString(R.string.spot_changed, spotNumber))
    }

    /**
     * Try again reopens the same pick-a-spot screen. Dismiss clears isFirstLoad and shows the
     * confirmation with no action, so closing that sheet later would not navigate by region.
     */
    private fun showSpotNotAvailableDialogForClass(
        pickASpot: BookAction.PickASpot.PickASpotScreenAction,
        classEntity: ClassEntity,
        showCalendar: Boolean
    ) {
        context?.also {
            val bodyMessage = getString(R.string.spot_not_available)
            // The message is logged as well as shown in the dialog.
            Logger.log(bodyMessage)

            val builder =
                MaterialAlertDialogBuilder(it)
                    .setTitle(R.string.something_went_wrong)
                    .setMessage(R.string.spot_not_available)
                    .setPositiveButton(R.string.try_again) { dialog, _ ->
                        dialog.dismiss()
                        navigateToPickASpot(pickASpot)
                    }
                    .setNegativeButton(R.string.dismiss) { dialog, _ ->
                        dialog.dismiss()
                        isFirstLoad = false
                        showBookingConfirmation(classEntity, showCalendar)
                    }

            builder.show()
        }
    }

    /**
     * Shows the dialog under the same tag that the Throwable overload looks up, which lets it
     * detect an error dialog already on screen.
     */
    private fun showError(dialogFragment: DialogFragment) {
        showDialogFragment(dialogFragment, "error dialog tag")
    }

    companion object
}
