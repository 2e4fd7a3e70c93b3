/*
 * Shows one scheduled enrollment and lets the user book it, or add it to the device calendar,
 * depending on gym settings. The schedule comes from navigation arguments or saved state and is
 * stored in the view model, which the layout binding reads. BookingPresenter performs the booking
 * and reports back through the Listener methods for missing billing, missing fields, errors and
 * results. Login, profile edit, payment card and services-purchase screens are opened through
 * activity-result launchers, and their outcomes restart booking either directly or on the next
 * onResume. Calendar and location permissions use request codes handled in
 * onRequestPermissionsResult, and the schedule waiting for calendar permission is parked in the
 * fragment's arguments.
 */
package com.weldaza.fma.views.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.FragmentKt;

import com.android.volley.VolleyError;
import com.weldaza.akrfitness.R;
import com.weldaza.fma.Application;
import com.weldaza.fma.StaffActivityDirections;
import com.weldaza.fma.core.data.remote.model.GymSettings;
import com.weldaza.fma.exception.ApplicationException;
import com.weldaza.fma.feature.authentication.AuthenticationActivity;
import com.weldaza.fma.feature.authentication.AuthenticationActivityArgs;
import com.weldaza.fma.feature.authentication.domain.IdentityUserId;
import com.weldaza.fma.feature.book.presentation.viewmodel.ScheduleEnrollmentDetailViewModel;
import com.weldaza.fma.feature.common.navigation.ToolbarKt;
import com.weldaza.fma.feature.common.text.StringUtils;
import com.weldaza.fma.feature.common.view.ViewMoreTextViewBindingKt;
import com.weldaza.fma.feature.familyaccounts.presentation.AccountInfo;
import com.weldaza.fma.feature.familyaccounts.presentation.UserSelectionActivity;
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel;
import com.weldaza.fma.feature.navigation.DialogNavigator;
import com.weldaza.fma.feature.profile.CallToCompleteProfileFragment;
import com.weldaza.fma.feature.profile.EditProfileActivity;
import com.weldaza.fma.geofence.GeofenceRegistrationReceiver;
import com.weldaza.fma.imaging.ImageLoader;
import com.weldaza.fma.model.ClassSchedule;
import com.weldaza.fma.util.AnalyticsTracker;
import com.weldaza.fma.util.CalendarHelper;
import com.weldaza.fma.util.CalendarPermissions;
import com.weldaza.fma.util.DialogFactory;
import com.weldaza.fma.util.DialogHelper;
import com.weldaza.fma.util.NavigationActivityHelper;
import com.weldaza.fma.views.AddPaymentCardActivity;
import com.mindbodyonline.domain.Staff;

import app.binding.ScheduleEnrollmentDetailBinding;

import presenter.BookingPresenter;

import app.gym.GymStore;

import tracking.AnalyticsParams;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import booking.BookingResult;

import util.android.ShareIntentsKt;

import analytics.Analytics;
import analytics.AnalyticsEvents;

import profile.AllowCreateProfileResult;

import java.util.HashMap;
import java.util.Map;

import kotlin.Lazy;

import org.koin.android.compat.SharedViewModelCompat;
import org.koin.android.compat.ViewModelCompat;
import org.koin.java.KoinJavaComponent;

/**
 * User can see an enrollment and book.
 */
public class ScheduleEnrollmentDetailFragment extends BaseFragment implements BookingPresenter.Listener, Toolbar.OnMenuItemClickListener {
    /**
     * Created in onCreateView, so bindData, updateActionButton and onStaffClick may only run while
     * the view exists.
     */
    private ScheduleEnrollmentDetailBinding binding;
    /**
     * Built once in onCreate; onResume resumes and attaches it, and onPause pauses it.
     */
    private BookingPresenter presenter;
    private final Lazy<com.mindbodyonline.data.services.DataService> classService = KoinJavaComponent.inject(com.mindbodyonline.data.services.DataService.class);
    private final Lazy<UserViewModel> userViewModel = SharedViewModelCompat.sharedViewModel(this, UserViewModel.class);
    private final Lazy<ScheduleEnrollmentDetailViewModel> viewModel = ViewModelCompat.viewModel(this, ScheduleEnrollmentDetailViewModel.class);
    /**
     * Set by the resumeBooking argument or by a successful profile or billing result; onResume
     * consumes it once, clearing it before startBooking so a later resume does not book again.
     */
    private boolean checkoutCompleted = false;
    /**
     * Re-read from the application in onCreate and onResume; startBooking checks its logged-out
     * state.
     */
    private GymStore session;
    /**
     * Launchers are registered during construction, as the Activity Result API requires
     * registration before the fragment is created; a successful profile edit arms
     * checkoutCompleted.
     */
    private final ActivityResultLauncher<Intent> profileLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onProfileResult);

    /**
     * Used by onBillingUpdateResult to open the payment-card screen; success arms
     * checkoutCompleted.
     */
    private final ActivityResultLauncher<Intent> billingLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onBillingResult);

    /**
     * Used by launchLogin; a successful login starts booking immediately.
     */
    private final ActivityResultLauncher<Intent> loginLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onLoginResult);
    /**
     * Opens the services screen when booking needs payment and the gym enables buying services.
     */
    private final ActivityResultLauncher<Intent> servicesLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onCheckoutResult);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The two request keys match those passed to DialogNavigator.showProfileUpdateDialog, so
        // the update dialogs' choices reach onProfileUpdateResult and onBillingUpdateResult.
        registerResultListeners();
        Bundle args = getArguments();
        ClassSchedule schedule = null;
        if (args != null) {
            ScheduleEnrollmentDetailFragmentArgs safeArgs = ScheduleEnrollmentDetailFragmentArgs.fromBundle(args);
            schedule = safeArgs.getSchedule();
            // A true resumeBooking flag makes the first onResume call startBooking without a tap.
            checkoutCompleted = safeArgs.getResumeBooking();
        }

        // Saved state overrides the arguments, so after recreation the schedule written in
        // onSaveInstanceState is used.
        if (savedInstanceState != null) {
            schedule = savedInstanceState.getParcelable(SAVED_ENROLLMENT);
        }

        if (schedule != null) {
            viewModel.getValue().setSchedule(schedule);
        } else {
            // Without a schedule the user sees a generic error and the screen is popped; the
            // presenter and screen log below are still set up.
            Toast.makeText(getContext(), R.string.generic_error_message, Toast.LENGTH_SHORT).show();
            FragmentKt.findNavController(this).popBackStack();
        }

        session = getFMAApplication().getGymStore();
        if (presenter == null) {
            presenter = new BookingPresenter(this, session, this, viewModel.getValue());
        }

        Map<AnalyticsParams, Object> params = new HashMap<>();
        // The client ID sent with the screen log is the view model's source ID.
        params.put(AnalyticsEvents.ClientParam.CLIENT_ID.getKey(), viewModel.getValue().getSourceId());
        Analytics.logScreen("Enrollment Details", "enrollment-booking", "schedule", "enrollment-details", params);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ScheduleEnrollmentDetailBinding.inflate(inflater, container, false);
        Toolbar toolbar = binding.includedSection.toolbar;
        ToolbarKt.setupToolbar(toolbar, FragmentKt.findNavController(this), getActivity());
        toolbar.inflateMenu(R.menu.menu_enrollment_detail);
        // Toolbar menu clicks, including share, are routed to onMenuItemClick.
        toolbar.setOnMenuItemClickListener(this);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Lets LiveData-backed binding expressions refresh while the view is alive.
        binding.setLifecycleOwner(getViewLifecycleOwner());
        binding.setUserViewModel(userViewModel.getValue());
        // Each family-selection event from the shared user view model opens the account picker.
        userViewModel.getValue().getFamilySelectionEvent().observe(getViewLifecycleOwner(), v -> onFamilySelectionRequired(view, v));
        binding.setScheduleEnrollmentDetailViewModel(viewModel.getValue());
        // Tapping the time row opens the staff screen for this enrollment's instructor.
        binding.timeLayout.setOnClickListener(this::onStaffClick);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.share) {
            shareClass();
        }
        // Returns false even after sharing, so the click is not reported as consumed.
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The progress dialog is dropped on pause; onResume shows it again if the presenter is
        // still processing.
        getDialogHelper().dismissProgressDialog();
        presenter.pause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults array, as when the request is cancelled, counts as denied; only
        // the first result is checked.
        boolean permissionGranted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        switch (requestCode) {
            // calendar permission request
            case 273:
                if (permissionGranted) {
                    Bundle args = getArguments();
                    if (args != null) {
                        // Reads the schedule that addToCalendar stored before it asked for
                        // permission.
                        ClassSchedule schedule = args.getParcelable("CalendarHelper.SAVED_PERMISSION_OBJECT");
                        addToCalendar(schedule);
                    }
                }
                // The calendar case returns here, while the location case and any other code reach
                // the super call.
                return;
            // location permission request
            case 171:
                if (permissionGranted) {
                    registerGeofence();
                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read so startBooking sees the login state after a return from other screens.
        session = getFMAApplication().getGymStore();
        presenter.resume();
        presenter.attach(this);
        bindData();
        // A booking still in progress takes precedence; otherwise a pending checkoutCompleted
        // restarts booking. Example: EditProfileActivity returns RESULT_OK, onProfileResult sets
        // the flag, and this resume clears it and books.
        if (presenter.isProcessing()) {
            getDialogHelper().showProgressDialogWithMessage(R.string.progress_dialog_processing_message);
        } else if (checkoutCompleted) {
            checkoutCompleted = false;
            startBooking();
        }
    }

    /**
     * Key shared by onSaveInstanceState and onCreate for the schedule parcelable.
     */
    private static final String SAVED_ENROLLMENT = "ScheduleEnrollmentDetail.SAVED_ENROLLMENT";

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(SAVED_ENROLLMENT, viewModel.getValue().getSchedule().getValue());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onMissingBillingInfo() {
        trackEvent("failed", viewModel.getValue().getSourceId(), "Missing billing info");
        getDialogHelper().dismissProgressDialog();

        // The dialog's request key matches the billing listener, which opens
        // AddPaymentCardActivity when the user picks action 3.
        DialogNavigator.showProfileUpdateDialog(this,
                getString(R.string.profile_missing_billing_info_title),
                getString(R.string.profile_missing_billing_info),
                getString(R.string.profile_missing_billing_info_button),
                getString(R.string.not_now),
                "book.info.dialog.update.billing.info");
    }

    @Override
    public void onMissingRequiredFields(AllowCreateProfileResult response) {
        trackEvent("failed", viewModel.getValue().getSourceId(), "Missing required fields");
        getDialogHelper().dismissProgressDialog();
        // Required-field gaps get the update dialog tied to the profile listener; otherwise the
        // complete-profile dialog uses the response's own title and message with the BOOK action.
        if (response.isRequiredFields()) {
            DialogNavigator.showProfileUpdateDialog(this,
                    getString(R.string.profile_missing_required_fields_title),
                    getString(R.string.profile_missing_required_fields),
                    getString(R.string.profile_missing_required_fields_button),
                    getString(R.string.not_now),
                    "book.info.dialog.update.profile");
        } else {
            DialogNavigator.showCompleteProfileDialog(this, response.getTitle(), response.getMessage(), CallToCompleteProfileFragment.Action.BOOK);
        }
    }

    @Override
    public void onBookingError(Exception ex) {
        trackEvent("failed", viewModel.getValue().getSourceId(), ex.getMessage());
        // Volley failures get the network-error dialog; any other exception is shown through
        // showError.
        if (ex instanceof VolleyError) {
            getDialogHelper().dismissProgressDialog();
            getDialogHelper().showNetworkErrorDialog();
        } else {
            getDialogHelper().dismissProgressDialog();
            getDialogHelper().showError(ex);
        }
    }

    @Override
    public void onBookingResult(ClassSchedule classSchedule, BookingResult result) {
        getDialogHelper().dismissProgressDialog();

        // With no signed-in user, the clientID analytics value is null.
        IdentityUserId identityUserId = userViewModel.getValue().getUserId();
        Map<String, String> analyticsParm = new HashMap<>();
        analyticsParm.put("clientID",
                identityUserId == null ? null : identityUserId.getValue());
        analyticsParm.put("classScheduleID",
                String.valueOf(classSchedule.getId()));
        analyticsParm.put("API response Status", result instanceof BookingResult.Booked ? "Booked" : "Payment Required");
        if (result instanceof BookingResult.Booked) {
            trackEvent("completed", viewModel.getValue().getSourceId(), null);
            UserViewModel uvm = userViewModel.getValue();
            Boolean isFamily = uvm.isFamilyBooking().getValue();
            AccountInfo accountInfo = uvm.getSelectedAccount().getValue();

            // A null family flag counts as not a family booking; the family message also needs a
            // selected account.
            String message = (isFamily != null && isFamily && accountInfo != null) ?
                    getString(R.string.enrollment_booked_success_family, classSchedule.getClassDescription().getName(), accountInfo.getName()) :
                    getString(R.string.enrollment_booked_success, classSchedule.getClassDescription().getName());

            String reminderAction = getString(R.string.booking_add_reminder);
            // The button array and listener feed handleReminderChoice, which adds the schedule to
            // the calendar or registers a geofence depending on the button pressed.
            SparseArray<CharSequence> buttons = DialogHelper.createButtonArray(getString(R.string.close), reminderAction, null);
            DialogInterface.OnClickListener listener = (dialog, which) -> handleReminderChoice(classSchedule, dialog, which);
            getDialogHelper().showSuccessMessageWithOptions(message, buttons, listener, this::onShareConfirmed);
        } else if (result instanceof BookingResult.PaymentRequired) {
            boolean isEnabled = false;
            // Missing gym info or settings leave isEnabled false, so the error path below is
            // taken.
            GymSettings gymSettings = (GymStore.getInstance(Application.requireInstance()).getGymInfo() != null) ?
                    GymStore.getInstance(Application.requireInstance()).getGymInfo().getSettings() : null;
            if (gymSettings != null) {
                isEnabled = gymSettings.getEnableBuyServicesTab();
            }
            // Computed before branching because it is also logged to analytics when the services
            // screen is launched.
            String errorMessage = Application.requireInstance().getString(R.string.class_error_no_payment_options);
            if (isEnabled) {
                Bundle args = new Bundle();
                // The services screen receives the enrollment and an analytics region through
                // these argument keys.
                args.putParcelable("posServicesFragment_ARG_ENROLLMENT", classSchedule);
                args.putString("posServicesFragment_ARG_REGION", "enrollment-details");
                Intent intent = NavigationActivityHelper.createIntent(getContext(), args);
                servicesLauncher.launch(intent);
            } else {
                ApplicationException apiException = new ApplicationException(errorMessage);
                getDialogHelper().showError(apiException);
            }
            analyticsParm.put("ErrorMessage", errorMessage);
            trackEvent("failed", viewModel.getValue().getSourceId(), errorMessage);
        } else {
            // Any result that is neither Booked nor PaymentRequired must be a BookingResult.Error,
            // or this cast throws.
            BookingResult.Error errorBookingResult = (BookingResult.Error) result;
            String message = errorBookingResult.getMessage();
            if (message != null) {
                // Strips the prefix before formatting, e.g. "Error occurred: Class full" becomes
                // "Class full".
                message = message.replace("Error occurred: ", "");
            }
            ApplicationException apiException = new ApplicationException(getString(R.string.class_signup_error_message, message));
            getDialogHelper().showError(apiException);
            analyticsParm.put("ErrorMessage", message);
            trackEvent("failed", viewModel.getValue().getSourceId(), message);
        }

        // One AddClientsToEnrollments event is sent per result, carrying whatever parameters the
        // branch above added.
        AnalyticsTracker.getInstance().trackEvent("AddClientsToEnrollments", analyticsParm);
    }

    /**
     * The positive button calls bookClass, which only adds the schedule to the calendar; the
     * neutral button asks for location permission if needed and then registers the geofence.
     */
    private void handleReminderChoice(ClassSchedule schedule, DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                bookClass(schedule);
                break;
            case DialogInterface.BUTTON_NEUTRAL:
                FragmentActivity activity = getActivity();
                // With no activity, the check is skipped and registerGeofence runs, which itself
                // does nothing without an activity.
                if (activity != null && !CalendarPermissions.Companion.hasLocationPermission(activity)) {
                    // The rationale dialog's confirm action calls requestLocationPermission, which
                    // sends the same request as the else branch.
                    if (shouldShowRequestPermissionRationale(CalendarPermissions.Companion.getLocationPermission())) {
                        getDialogHelper().showCustomDialog(
                                getString(R.string.permissions_request_title),
                                getString(R.string.permissions_request_location, getString(R.string.bma_app_name)),
                                R.drawable.ic_location,
                                R.color.primaryAction,
                                this::requestLocationPermission);
                    } else {
                        // Request code 171 is matched in onRequestPermissionsResult, which
                        // registers the geofence when granted.
                        requestPermissions(new String[]{CalendarPermissions.Companion.getLocationPermission()}, 171);
                    }
                } else {
                    registerGeofence();
                }
                break;
        }
    }

    private void onShareConfirmed(DialogInterface dialog) {
        shareClass();
    }

    private void requestLocationPermission(DialogInterface dialog) {
        requestPermissions(new String[]{CalendarPermissions.Companion.getLocationPermission()}, 171);
    }

    /**
     * Booking is not restarted here; the flag is consumed in onResume once the fragment is visible
     * again.
     */
    private void onProfileResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            checkoutCompleted = true;
        }
    }

    private void onBillingResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            checkoutCompleted = true;
        }
    }

    /**
     * Unlike profile and billing, a successful login books at once rather than through
     * checkoutCompleted.
     */
    private void onLoginResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            startBooking();
        }
    }

    /**
     * Called when the purchase-complete dialog is confirmed, so booking is retried after buying a
     * service.
     */
    private void retryBooking(DialogInterface dialog) {
        startBooking();
    }

    private void onCheckoutResult(ActivityResult result) {
        // 555: the services screen finished a purchase
        if (result.getResultCode() == 555) {
            // Both extras are read null-safely; a missing data intent leaves them null for the
            // dialog.
            String productSold = (result.getData() != null) ? result.getData().getStringExtra("ShoppingCart.ARG_PRODUCT_NAME") : null;
            String userFirstName = (result.getData() != null) ? result.getData().getStringExtra("ShoppingCart.ARG_USER_FIRST_NAME") : null;

            // The dialog is shown in the child fragment manager under a fixed tag, and its confirm
            // callback retries booking.
            DialogFactory.getPurchaseCompleteDialog(requireContext(),
                            getChildFragmentManager(),
                            "ScheduleEnrollmentDetail.CHECKOUT_SUCCESS_TAG",
                            this::retryBooking,
                            productSold,
                            userFirstName)
                    .show(getChildFragmentManager(), "ScheduleEnrollmentDetail.CHECKOUT_SUCCESS_TAG");
        }
    }

    private void onFamilySelectionRequired(View view, Boolean isRequired) {
        // Marks the selection as requested before opening the picker, whose title asks who the
        // booking is for.
        userViewModel.getValue().setFamilySelectionRequested(true);
        Intent intent = new Intent(view.getContext(), UserSelectionActivity.class);
        intent.putExtra("title_res_id", R.string.who_are_you_booking_for);
        startActivity(intent);
    }

    private void onStaffClick(View view) {
        // Requires the view model's staff and the gym info to be loaded; either one being null
        // throws here.
        Navigation.findNavController(binding.timeLayout)
                .navigate(StaffActivityDirections.Companion.actionGlobalStaffActivity(viewModel.getValue().getStaff().getValue().getId(),
                        String.valueOf(GymStore.getInstance(binding.timeLayout.getContext()).getGymInfo().getSiteId()), "enrollment-details"));
    }

    private void onProfileUpdateResult(String requestKey, Bundle result) {
        // 3: the user chose to update
        if (result.getInt("book.info.dialog.result.action") == 3) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                Intent intent = new Intent(activity, EditProfileActivity.class);
                profileLauncher.launch(intent);
            }
        }
    }

    private void onBillingUpdateResult(String requestKey, Bundle result) {
        // 3: the user chose to update
        if (result.getInt("book.info.dialog.result.action") == 3) {
            // A successful card entry comes back through onBillingResult and arms
            // checkoutCompleted.
            Intent intent = AddPaymentCardActivity.createIntent(requireContext(), null, true);
            billingLauncher.launch(intent);
        }
    }

    private void onBookClick(@SuppressWarnings("unused") View view) {
        startBooking();
    }

    private void onAddToCalendarClick(@SuppressWarnings("unused") View view) {
        // Adds the current schedule to the calendar; it does not book.
        bookClass(viewModel.getValue().getSchedule().getValue());
    }

    protected void bookClass(ClassSchedule schedule) {
        addToCalendar(schedule);
    }

    protected void startBooking() {
        // Logged-out users are sent to login, and onLoginResult calls back here; otherwise the
        // presenter books and its Listener callbacks dismiss the progress dialog.
        if (session.isLoggedOut()) {
            launchLogin();
        } else {
            trackEvent("started", viewModel.getValue().getSourceId(), null);
            getDialogHelper().showProgressDialogWithMessage(R.string.progress_dialog_processing_message);
            presenter.book(viewModel.getValue().getSchedule().getValue());
        }
    }

    private void shareClass() {
        // Shares an intent built from the schedule currently held by the view model.
        startActivity(ShareIntentsKt.buildClassScheduleShareIntent(requireContext(), viewModel.getValue().getSchedule().getValue()));
    }

    private void launchLogin() {
        Intent intent = new Intent(getContext(), AuthenticationActivity.class);
        // Opens the authentication screen in LOGIN mode.
        intent.putExtras(new AuthenticationActivityArgs(AuthenticationActivity.StartMode.LOGIN).toBundle());
        loginLauncher.launch(intent);
    }

    private void registerResultListeners() {
        getParentFragmentManager().setFragmentResultListener("book.info.dialog.update.profile", this, this::onProfileUpdateResult);
        getParentFragmentManager().setFragmentResultListener("book.info.dialog.update.billing.info", this, this::onBillingUpdateResult);
    }

    private void updateActionButton() {
        // Requires gym info to be loaded; null settings are handled below.
        GymSettings settings = GymStore.getInstance(getActivity()).getGymInfo().getSettings();
        // Null flags count as false. Example: allowWorkshopsSignUp null and disableAddToCalendar
        // false give an add-to-calendar button.
        boolean shouldAllowEnrollment = (settings != null && settings.getAllowWorkshopsSignUp() != null) && (settings.getAllowWorkshopsSignUp());
        boolean shouldDisableAddToCalendar = (settings != null && settings.getDisableAddToCalendar() != null) && (settings.getDisableAddToCalendar());
        // Availability sets the enabled state in every mode, before the button's text and action
        // are chosen.
        binding.bookButton.setEnabled(viewModel.getValue().getSchedule().getValue().isAvailable());
        binding.bookButton.setVisibility(View.VISIBLE);
        // Booking takes priority over the calendar action; when both are off, the button is
        // hidden.
        if (shouldAllowEnrollment) {
            binding.bookButton.setText(R.string.action_book);
            binding.bookButton.setOnClickListener(this::onBookClick);
        } else if (!shouldDisableAddToCalendar) {
            binding.bookButton.setText(R.string.class_add_to_calendar);
            binding.bookButton.setOnClickListener(this::onAddToCalendarClick);
        } else {
            binding.bookButton.setVisibility(View.GONE);
        }
    }

    private void bindData() {
        // The instructor image loads only once staff is present, with the name's initials as
        // placeholder.
        if (viewModel.getValue().getStaff().getValue() != null) {
            ImageLoader.with(binding.instructorImage.getContext())
                    .load(viewModel.getValue().getStaff().getValue().getImageUrl())
                    .initialsPlaceholder(binding.instructorImage.getContext(), StringUtils.getInitials(viewModel.getValue().getStaff().getValue().getName()))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(binding.instructorImage);
        }
        // Read-more setup and the action button wait until a schedule is present.
        if (viewModel.getValue().getSchedule().getValue() != null) {
            ViewMoreTextViewBindingKt.setupReadMoreButtonJava(binding.actionRowSecondary, getViewLifecycleOwner());
            ViewMoreTextViewBindingKt.setupReadMoreButtonJava(binding.actionRowPrimary, getViewLifecycleOwner());
            updateActionButton();
        }
    }

    private void addToCalendar(ClassSchedule schedule) {
        FragmentActivity activity = getActivity();
        // A missing activity skips the permission check; once the entry is added, navigateBack
        // pops this screen from the dialog callback.
        if (activity == null || CalendarPermissions.Companion.hasCalendarPermission(activity)) {
            CalendarHelper.addScheduleToCalendar(getActivity(), schedule, this::navigateBack);
        } else {
            // Arguments are created if absent so the schedule survives until
            // onRequestPermissionsResult reads it back.
            Bundle args = getArguments();
            if (args == null) {
                args = new Bundle();
                setArguments(args);
            }
            args.putParcelable("CalendarHelper.SAVED_PERMISSION_OBJECT", schedule);
            // The rationale dialog's confirm action calls requestCalendarPermission, which sends
            // the same request code 273.
            if (shouldShowRequestPermissionRationale(CalendarPermissions.Companion.getCalendarPermission())) {
                getDialogHelper().showCustomDialog(
                        getString(R.string.permissions_request_title),
                        getString(R.string.permissions_request_calendar, getString(R.string.bma_app_name)),
                        R.drawable.ic_calendar,
                        R.color.primaryAction,
                        this::requestCalendarPermission);
            } else {
                requestPermissions(CalendarPermissions.Companion.getCalendarPermissions(), 273);
            }
        }
    }

    private void requestCalendarPermission(DialogInterface dialog) {
        requestPermissions(CalendarPermissions.Companion.getCalendarPermissions(), 273);
    }

    /**
     * Dialog callback that leaves the screen after the calendar entry is handled.
     */
    private void navigateBack(DialogInterface dialog, int which) {
        FragmentKt.findNavController(this).popBackStack();
    }

    private void registerGeofence() {
        // An explicit broadcast to the geofence receiver with its register action; it is sent only
        // while attached to an activity.
        Intent i = new Intent(getContext(), GeofenceRegistrationReceiver.class);
        i.setAction("com.weldaza.akrfitness.GEOFENCE_REGISTER");
        Context activity = getActivity();
        if (activity != null) {
            activity.sendBroadcast(i);
        }
    }

    /**
     * Sends a Book Enrollment event; status is started, completed or failed here, and the message
     * and client ID are added only when non-null.
     */
    public void trackEvent(@NonNull String status, @Nullable Integer clientId, @Nullable String message) {
        Map<AnalyticsParams, Object> params = new HashMap<>();
        if (message != null) {
            params.put(AnalyticsParams.ErrorMessageParam.MESSAGE, message);
        }
        if (clientId != null) {
            params.put(AnalyticsEvents.ClientParam.CLIENT_ID.getKey(), clientId);
        }
        Analytics.logEvent("Book Enrollment",
                "enrollment-booking",
                "schedule",
                "enrollment-details",
                "book",
                status,
                params
        );
    }
}
