/*
 * Drives an appointment detail screen where the user books, cancels, shares or adds a session to a
 * calendar. Screen state comes from a fragment-scoped AppointmentDetailViewModelLegacy and an
 * activity-scoped UserViewModel, whose LiveData the fragment observes once its view exists.
 * Booking and cancelling go through an AppointmentBookingPresenter built in onCreate. The
 * presenter reports back through the AppointmentView callbacks, which clear the processing flag
 * and open dialogs, calendar updates or other activities. Follow-up screens such as login,
 * checkout, payment card and profile editing return through result launchers, and their results
 * trigger a reload or a loading change.
 */
package com.weldaza.fma.views.fragments;

import android.app.Activity;
import android.app.EngageDialogBuilder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.NumberPicker;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;
import androidx.navigation.fragment.FragmentKt;

import com.android.volley.VolleyError;
import com.weldaza.akrfitness.R;
import com.weldaza.fma.Application;
import com.weldaza.fma.core.data.remote.model.GymSettings;
import com.weldaza.fma.core.functional.Resource;
import com.weldaza.fma.exception.ApplicationException;
import com.weldaza.fma.feature.authentication.AuthenticationActivity;
import com.weldaza.fma.feature.authentication.AuthenticationActivityArgs;
import com.weldaza.fma.feature.authentication.domain.IdentityUserId;
import com.weldaza.fma.feature.book.presentation.AppointmentAction;
import com.weldaza.fma.feature.book.presentation.AppointmentActionButton;
import com.weldaza.fma.feature.book.presentation.AvailableStartTimes;
import com.weldaza.fma.feature.book.presentation.CancelResult;
import com.weldaza.fma.feature.book.presentation.viewmodel.AppointmentDetailViewModelLegacy;
import com.weldaza.fma.feature.common.navigation.NavigationHelper;
import com.weldaza.fma.feature.common.navigation.ToolbarKt;
import com.weldaza.fma.feature.familyaccounts.presentation.UserSelectionActivity;
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel;
import com.weldaza.fma.feature.navigation.DialogNavigator;
import com.weldaza.fma.feature.profile.CallToCompleteProfileFragment;
import com.weldaza.fma.feature.profile.EditProfileActivity;
import com.weldaza.fma.model.Appointment;
import com.weldaza.fma.model.ScheduleItem;
import com.weldaza.fma.model.Time;
import com.weldaza.fma.model.Visit;
import com.weldaza.fma.util.AlarmScheduler;
import com.weldaza.fma.util.CalendarHelper;
import com.weldaza.fma.util.CalendarPermissions;
import com.weldaza.fma.util.DialogFactory;
import com.weldaza.fma.util.DialogHelper;
import com.weldaza.fma.util.ButtonColors;
import com.weldaza.fma.util.NavigationActivityHelper;
import com.weldaza.fma.views.AddPaymentCardActivity;
import com.weldaza.fma.views.fragments.adapters.ReservationAdapter;
import com.weldaza.fma.views.fragments.dialogs.NotesDialog;
import com.weldaza.fma.views.fragments.dialogs.NumberPickerDialog;
import com.mindbodyonline.domain.VisitCancelStatus;

import app.binding.AppointmentDetailLegacyBinding;
import app.booking.flow.AppointmentBookingPresenter;
import app.gym.GymStore;
import ui.classdetail.ClassDetailsViewHolder;
import util.android.ShareIntentsKt;
import analytics.Analytics;
import datetime.DateFormatPatterns;
import profile.AllowCreateProfileResult;
import bookinginfo.BookingInfo;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kotlin.Lazy;
import kotlin.Pair;

import kotlin.jvm.JvmClassMappingKt;

import org.koin.androidx.viewmodel.ext.android.ViewModelLazyKt;

import logging.Logger;

/**
 * Implements the presenter's view callbacks, list row clicks for the detail items and toolbar menu
 * clicks, so the fragment is the single sink for UI and presenter events.
 */
public class ScheduleAppointmentDetailFragmentLegacy extends BaseFragment implements AdapterView.OnItemClickListener, AppointmentBookingPresenter.AppointmentView, Toolbar.OnMenuItemClickListener {

    /**
     * Scoped to the hosting activity through requireActivity, so the selected user is shared with
     * other screens of that activity; it is created on the first getValue call.
     */
    private final Lazy<UserViewModel> userViewModel = ViewModelLazyKt.viewModelForClass(this, JvmClassMappingKt.getKotlinClass(UserViewModel.class), null, this::requireActivity, null, null, null);

    /**
     * Scoped to this fragment, with the fragment's arguments handed over when the view model is
     * created, so screen state survives view recreation but not fragment removal.
     */
    private final Lazy<AppointmentDetailViewModelLegacy> appointmentViewModel =
            ViewModelLazyKt.viewModelForClass(
                    this,
                    JvmClassMappingKt.getKotlinClass(AppointmentDetailViewModelLegacy.class),
                    null,
                    () -> this,
                    this::getArguments,
                    null,
                    null
            );

    /**
     * The same formatter builds the picker labels and the current-time label, so the current value
     * matches one of the list entries.
     */
    private final DateTimeFormatter timeFormatter = DateFormatPatterns.getTimeFormatter();

    /**
     * Created once in onCreate and kept across view recreation; onResume reattaches it as listener
     * and onPause pauses it.
     */
    private AppointmentBookingPresenter presenter;
    /**
     * Null until the first reservation list arrives; updateAdapter then reuses it.
     */
    private ReservationAdapter timeAdapter;
    /**
     * Assigned in onViewCreated; onAppointmentCancelled and onBookingSuccess read it, so they rely
     * on the view having been created first.
     */
    private GymStore appConfig;
    /**
     * Bound to the current view in onViewCreated and used by showBookingMessage.
     */
    private ClassDetailsViewHolder messageHelper;
    /**
     * Built lazily by createDialog and reused, with its notes refreshed on each open.
     */
    private NotesDialog notesDialog;
    /**
     * Replaced on every start-times emission and null until the first one; createDialog returns it
     * for the start-time row.
     */
    private NumberPickerDialog startTimePicker;

    /**
     * Launchers are registered as field initializers, which run during construction and so before
     * the fragment is created, as registerForActivityResult requires.
     */
    private final ActivityResultLauncher<Intent> editProfileLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            this::onProfileUpdated
    );

    /**
     * Text returned by the notes dialog goes to onPaymentCardSelected, which stores it as the
     * appointment notes.
     */
    private final NotesDialog.NotesListener notesListener = this::onPaymentCardSelected;

    /**
     * The picker's int value, not its label, is stored as the selected start time.
     */
    private final NumberPickerDialog.PickerListener pickerListener = new NumberPickerDialog.PickerListener() {
        @Override
        public void onValueChange(NumberPicker picker, String label, int value) {
            // Goes through the static accessor because this runs inside an anonymous class.
            viewModelOf(ScheduleAppointmentDetailFragmentLegacy.this).setSelectedStartTime(value);
        }
    };
    /**
     * Result of the login flow started by launchLogin; onBillingResult reloads only on RESULT_OK.
     */
    private final ActivityResultLauncher<Intent> authLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            this::onBillingResult
    );
    /**
     * Result of the checkout screen opened by onPaymentRequired.
     */
    private final ActivityResultLauncher<Intent> posLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            this::onCheckoutResult
    );
    /**
     * Result of the add-payment-card screen opened after the billing info dialog.
     */
    private final ActivityResultLauncher<Intent> paymentCardLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            this::onPaymentCardResult
    );

    /**
     * The base class is given the layout id, so the view exists before onViewCreated runs.
     */
    public ScheduleAppointmentDetailFragmentLegacy() {
        super(R.layout.fragment_appointment_detail_legacy);
    }

    /**
     * Reruns the primary action once the purchase-complete dialog closes, so the screen reflects
     * the new purchase.
     */
    private void onCheckoutSuccessDismissed(DialogInterface dialog) {
        reloadData();
    }

    /**
     * Only result code 555 counts as a finished checkout; every other code, including a cancelled
     * screen, is ignored.
     */
    private void onCheckoutResult(ActivityResult result) {
        if (result.getResultCode() != 555) {
            return;
        }
        // Missing result data leaves the product and first name null, and the dialog is still
        // built with them.
        String productName = result.getData() != null ? result.getData().getStringExtra("ShoppingCart.ARG_PRODUCT_NAME") : null;
        String firstName = result.getData() != null ? result.getData().getStringExtra("ShoppingCart.ARG_USER_FIRST_NAME") : null;
        // The same tag is used to create and to show the dialog.
        DialogFactory.getPurchaseCompleteDialog(requireContext(), getChildFragmentManager(), "ScheduleEnrollmentDetail.CHECKOUT_SUCCESS_TAG", dialog -> onCheckoutSuccessDismissed(dialog), productName, firstName)
                .show(getChildFragmentManager(), "ScheduleEnrollmentDetail.CHECKOUT_SUCCESS_TAG");
    }

    /**
     * Activity.RESULT_OK is -1, so loading is turned on only when a card was added and turned off
     * for any other result.
     */
    private void onPaymentCardResult(ActivityResult activityResult) {
        getViewModel().setLoading(activityResult.getResultCode() == -1);
    }

    /**
     * Builds one label per start time, in the order getStartTimes returns them, and creates the
     * picker without showing it; it appears when the start-time row is tapped.
     */
    private void showStartTimePicker(AvailableStartTimes times) {
        List<String> labels = new ArrayList<>();
        for (LocalDateTime startTime : times.getStartTimes()) {
            labels.add(timeFormatter.format(startTime));
        }
        // The current time is formatted with the same formatter, so the dialog can match it to one
        // of the labels.
        startTimePicker = NumberPickerDialog.newInstance(R.string.appointment_start_time_selector_title, labels, timeFormatter.format(times.getTime()), pickerListener);
    }

    /**
     * Set to true only in onBookingSuccess and passed to the share intent, so a share after
     * booking knows the session was booked from this screen.
     */
    private Boolean bookedFlag = false;

    /**
     * Turns on selection and records a "started" event before opening the user picker. That picker
     * is started with plain startActivity, so no result comes back here.
     */
    private void startUserSelection(UserViewModel viewModel, View view, Boolean selectUser) {
        viewModel.setSelectionEnabled(true);
        viewModel.trackUserSelection("appointment-details", "started");
        Intent intent = new Intent(view.getContext(), UserSelectionActivity.class);
        intent.putExtra("title_res_id", R.string.who_are_you_booking_for);
        intent.putExtra("region", "appointment-details");
        startActivity(intent);
    }

    /**
     * Book button clicks run the view model's primary action, the same call reloadData makes.
     */
    private static void reloadAppointment(
            AppointmentDetailViewModelLegacy viewModel,
            View v
    ) {
        viewModel.performPrimaryAction();
    }

    /**
     * A null button hides the book button and removes its click handler, so a hidden button keeps
     * no action from an earlier label.
     */
    private static void bindActionButton(
            AppointmentDetailLegacyBinding binding,
            AppointmentDetailViewModelLegacy viewModel,
            AppointmentActionButton button
    ) {
        Button bookButton = binding.bookButton;
        if (button == null) {
            bookButton.setVisibility(View.GONE);
            bookButton.setOnClickListener(null);
        } else {
            bookButton.setText(button.getLabel());
            // button.getColor() is a color resource id, resolved against the button's context
            // before it is applied.
            ButtonColors.applyButtonColor(bookButton, ContextCompat.getColor(bookButton.getContext(), button.getColor()));
            bookButton.setVisibility(View.VISIBLE);
            bookButton.setOnClickListener(v -> reloadAppointment(viewModel, v));
        }
    }

    /**
     * Forwards the title, message and type of each booking info emission to the view holder.
     */
    private void showBookingMessage(BookingInfo info) {
        messageHelper.bind(info.getTitle(), info.getMessage(), info.getType());
    }

    /**
     * Dispatches view model actions: login, booking or cancel confirmation. Any other action type
     * is only logged.
     */
    private void handleAction(AppointmentAction action) {
        if (action instanceof AppointmentAction.LoginRequired){
            launchLogin();
        } else if (action instanceof AppointmentAction.Book) {
            startBooking((AppointmentAction.Book) action);
        } else if (action instanceof AppointmentAction.Cancel) {
            AppointmentAction.Cancel cancel = (AppointmentAction.Cancel) action;
            confirmCancel(cancel);
        } else {
            Logger.tag("AppointmentDetails")
                    .log("Unhandled appointment action: %s", action);
        }
    }

    /**
     * Used as the error dialog listener, so closing an error leaves the screen.
     */
    private void navigateBack(DialogInterface dialog, int which) {
        NavigationHelper.navigateUp(FragmentKt.findNavController(ScheduleAppointmentDetailFragmentLegacy.this), getActivity());
    }

    /**
     * State emissions are ignored while the view model is processing. A Success is read as
     * carrying a CancelResult, and every other Resource is cast to Failure and shown as an error
     * that navigates back.
     */
    private void handleResource(AppointmentDetailViewModelLegacy viewModel, Resource resource) {
        if (!viewModel.isProcessing()) {
            if (resource instanceof Resource.Success) {
                CancelResult cancelResult = (CancelResult) ((Resource.Success) resource).getData();
                handleCancelResult(cancelResult);
            } else {
                Resource.Failure failure = (Resource.Failure) resource;
                getDialogHelper().showErrorDialogWithListener(failure.getError(), this::navigateBack);
            }
        }
    }

    /**
     * The pair's first value is the show flag and its second the string resource id of the
     * progress message; the message is read only when showing.
     */
    private void toggleProgress(Pair progress) {
        if ((Boolean) progress.getFirst()) {
            getDialogHelper().showProgressDialogWithMessage((Integer) progress.getSecond());
        } else {
            getDialogHelper().dismissProgressDialog();
        }
    }

    /**
     * Handles the info dialog raised by onSessionReady. Only action value 3 opens profile editing,
     * and nothing happens if the fragment has no activity.
     */
    private void onUpdateProfileResult(String requestKey, Bundle data) {
        int action = data.getInt("book.info.dialog.result.action");
        if (action == 3) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                Intent intent = new Intent(activity, EditProfileActivity.class);
                editProfileLauncher.launch(intent);
            }
        }
    }

    /**
     * Handles the info dialog raised by onProfileEditRequired. Action 3 opens the add-card screen,
     * whose result goes to onPaymentCardResult.
     */
    private void onUpdateBillingResult(String requestKey, Bundle data) {
        int action = data.getInt("book.info.dialog.result.action");
        if (action == 3) {
            Intent intent = AddPaymentCardActivity.createIntent(requireContext(), null, true);
            paymentCardLauncher.launch(intent);
        }
    }

    /**
     * Opens authentication in login mode; the outcome arrives in onBillingResult through
     * authLauncher.
     */
    private void launchLogin() {
        Intent intent = new Intent(getContext(), AuthenticationActivity.class);
        AuthenticationActivityArgs args = new AuthenticationActivityArgs(AuthenticationActivity.StartMode.LOGIN);
        intent.putExtras(args.toBundle());
        authLauncher.launch(intent);
    }

    /**
     * Records a booking analytics event with the given status: started, completed or failed.
     */
    private void trackBookEvent(String status) {
        Analytics.trackEvent(
                "Book Appointment",
                "schedule",
                "appointment-booking",
                "add",
                status
        );
    }

    /**
     * Records a cancel event; the late flag picks the "late-cancel" or "early-cancel" label.
     */
    private void trackCancelEvent(boolean late, String status) {
        Analytics.trackEvent(
                "Cancel Appointment",
                "schedule",
                "appointment-booking",
                late ? "late-cancel" : "early-cancel",
                status
        );
    }

    /**
     * Registered in onCreate with this fragment as lifecycle owner, so the listeners last for the
     * fragment's life. The keys match those passed to DialogNavigator.showInfoDialog below.
     */
    private void registerResultListeners() {
        getParentFragmentManager().setFragmentResultListener("book.info.dialog.update.profile", this, (key, bundle) ->
                onUpdateProfileResult(key, bundle));
        getParentFragmentManager().setFragmentResultListener("book.info.dialog.update.billing.info", this, (key, bundle) ->
                onUpdateBillingResult(key, bundle));
    }

    /**
     * Does nothing when the view model has no schedule item.
     */
    private void shareAppointment() {
        AppointmentDetailViewModelLegacy viewModel = getViewModel();
        ScheduleItem scheduleItem = viewModel.scheduleItem();
        if (scheduleItem != null) {
            Context context = requireContext();
            Intent shareIntent = ShareIntentsKt.buildScheduleItemShareIntent(context, scheduleItem, bookedFlag);
            startActivity(shareIntent);
        }
    }

    /**
     * Static access to the private view model getter, used from the anonymous picker listener.
     */
    static AppointmentDetailViewModelLegacy viewModelOf(ScheduleAppointmentDetailFragmentLegacy self) {
        return self.getViewModel();
    }

    /**
     * Without calendar permission, the appointment is saved in the arguments and permission is
     * requested with code 273. onRequestPermissionsResult reads it back and calls this method
     * again. With permission, it builds a single event and opens the calendar chooser.
     */
    private void addToCalendar(Appointment appointment) {
        FragmentActivity activity = getActivity();
        if (activity != null && !CalendarPermissions.Companion.hasPermission(activity)) {
            Bundle arguments = getArguments();
            // Arguments are created and attached when absent, so the saved appointment can still
            // be found after the permission prompt.
            if (arguments == null) {
                arguments = new Bundle();
                setArguments(arguments);
            }
            arguments.putParcelable("CalendarHelper.SAVED_PERMISSION_OBJECT", appointment);
            String permission = CalendarPermissions.Companion.getPermission();
            // When the platform asks for a rationale, an explanation dialog is shown first and its
            // callback makes the request.
            if (shouldShowRequestPermissionRationale(permission)) {
                String title = getString(R.string.permissions_request_title);
                String message = getString(R.string.permissions_request_calendar, getString(R.string.bma_app_name));
                getDialogHelper().showCustomDialog(title, message, R.drawable.ic_calendar, R.color.primaryAction, dlg -> requestCalendarPermission(dlg));
            } else {
                requestPermissions(CalendarPermissions.Companion.getPermissions(), 273);
            }
        } else {
            CalendarHelper.CalendarEvent calendarEvent = new CalendarHelper.CalendarEvent();
            calendarEvent.setTitle(getViewModel().getSessionTypeName());
            // The location reads "address, address2", for example "1 Main St, Suite 2".
            calendarEvent.setLocation(String.format("%s, %s", appointment.getLocation().getAddress(), appointment.getLocation().getAddress2()));
            calendarEvent.setStartDate(appointment.getStartDateTime());
            calendarEvent.setEndDate(appointment.getEndDateTime());
            List<CalendarHelper.CalendarEvent> calendarEvents = new ArrayList<>();
            calendarEvents.add(calendarEvent);

            // Dismissing the chooser navigates up out of this screen.
            CalendarHelper.showCalendarChooser(calendarEvents, (d, which) -> onCalendarDismissed(d, which), getActivity());
        }
    }

    /**
     * Only a Booked result finishes a cancellation. Processing is set first, so handleResource
     * ignores further state while the presenter completes it.
     */
    private void handleCancelResult(CancelResult result) {
        if (result instanceof CancelResult.Booked) {
            AppointmentDetailViewModelLegacy viewModel = getViewModel();
            viewModel.setProcessing(true);
            presenter.completeCancellation(((CancelResult.Booked) result).getVisit());
        }
    }

    /**
     * Row clicks go to onItemClick, and each reservation list emission is observed against the
     * view lifecycle.
     */
    private void bindListView(AppointmentDetailLegacyBinding binding) {
        ListView staffList = binding.staffList;
        staffList.setOnItemClickListener(this);
        getViewModel().getReservationItemsLiveData().observe(getViewLifecycleOwner(), list -> updateAdapter(staffList, list));
    }

    /**
     * Shows the processing progress and records "started" before asking the presenter to book the
     * chosen appointment, time and notes.
     */
    private void startBooking(AppointmentAction.Book book) {
        getViewModel().setLoadingState(true, R.string.progress_dialog_processing_message);
        trackBookEvent("started");
        presenter.bookAppointment(book.getAppointment(), book.getTime(), book.getNotes());
    }

    /**
     * A late cancel shows the late-cancel warning and otherwise the plain confirmation, each with
     * the visit name filled in. Confirming goes to onCancelConfirmed.
     */
    private void confirmCancel(AppointmentAction.Cancel cancel) {
        String title = Application.requireInstance().getString(R.string.dialog_attention_title);
        boolean late = cancel.isLate();
        String message = getString(late
                        ? R.string.appointment_late_cancel_warning_msg
                        : R.string.appointment_cancel_confirmation_message,
                cancel.getVisit().getName()
        );
        getDialogHelper().showOkCancelDialog(title, message, (target, i) -> onCancelConfirmed(late, cancel, target, i));
    }

    /**
     * Maps a tapped row to a dialog: position 1 gives the start-time picker, 3 the notes dialog,
     * and any other position null, so no dialog opens.
     */
    private DialogFragment createDialog(int position) {
        DialogFragment dialog;

        AppointmentDetailViewModelLegacy viewModel = getViewModel();
        switch (position) {
            case 1:
                // Null until start times have been emitted, in which case onItemClick shows
                // nothing.
                dialog = startTimePicker;
                break;
            case 3:
                String notes = viewModel.getNotes();
                // The notes dialog is created once and then only refreshed, so it opens with the
                // view model's current notes.
                if (notesDialog == null) {
                    notesDialog = NotesDialog.newInstance(R.string.appointment_notes, notes, notesListener);
                }
                notesDialog.setNotes(notes);
                dialog = notesDialog;
                break;
            default:
                dialog = null;
        }

        return dialog;
    }

    private AppointmentDetailViewModelLegacy getViewModel() {
        return appointmentViewModel.getValue();
    }

    /**
     * Callback of the rationale dialog; it uses the same request code 273 that
     * onRequestPermissionsResult checks.
     */
    private void requestCalendarPermission(DialogInterface d) {
        requestPermissions(CalendarPermissions.Companion.getPermissions(), 273);
    }

    private void onCalendarDismissed(DialogInterface d, int which) {
        NavigationHelper.navigateUp(FragmentKt.findNavController(ScheduleAppointmentDetailFragmentLegacy.this), getActivity());
    }

    /**
     * The positive button adds the booking to the calendar and the neutral button navigates up;
     * any other button does nothing here.
     */
    private void onSuccessDialogClicked(Appointment appointment, DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                addToCalendar(appointment);
                break;
            case DialogInterface.BUTTON_NEUTRAL:
                NavigationHelper.navigateUp(FragmentKt.findNavController(ScheduleAppointmentDetailFragmentLegacy.this), getActivity());
                break;
        }
    }

    /**
     * Closing the booking success dialog opens the share sheet.
     */
    private void onReceiptDismissed(DialogInterface dialog) {
        shareAppointment();
    }

    /**
     * Runs only on the positive button, and always cancels as a late cancel.
     */
    private void confirmCancelVisit(AppointmentDetailViewModelLegacy viewModel, Visit visit, DialogInterface target, int i) {
        if (i == DialogInterface.BUTTON_POSITIVE) {
            viewModel.setLoadingState(true, R.string.progress_dialog_processing_message);
            presenter.cancelAppointment(visit, true);
        }
    }

    private void onCancelledDismissed(DialogInterface d, int which) {
        NavigationHelper.navigateUp(FragmentKt.findNavController(ScheduleAppointmentDetailFragmentLegacy.this), getActivity());
    }

    /**
     * Runs after the event is removed from the calendar; dismissing the success dialog navigates
     * up.
     */
    private void showCancelledDialog(DialogInterface d, int which) {
        getDialogHelper().showSuccessDialogById(R.string.dialog_success_title, R.string.dialog_appointment_has_been_canceled_message, (dlg, w) -> onCancelledDismissed(dlg, w));
    }

    private void onNavigateDismissed(DialogInterface d, int which) {
        NavigationHelper.navigateUp(FragmentKt.findNavController(ScheduleAppointmentDetailFragmentLegacy.this), getActivity());
    }

    /**
     * The first list creates the adapter and attaches it. Later lists replace the adapter's
     * contents in place and refresh it, so the ListView keeps one adapter.
     */
    private void updateAdapter(ListView staffList, List times) {
        ArrayAdapter adapter = timeAdapter;
        if (adapter == null) {
            timeAdapter = new ReservationAdapter(getActivity(), times);
            staffList.setAdapter(timeAdapter);
        } else {
            adapter.clear();
            adapter.addAll(times);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Only the positive button cancels; it shows progress and records "started" with the late flag
     * chosen when the dialog opened.
     */
    private void onCancelConfirmed(boolean late, AppointmentAction.Cancel action, DialogInterface target, int i) {
        if (i == DialogInterface.BUTTON_POSITIVE) {
            AppointmentDetailViewModelLegacy viewModel = getViewModel();
            viewModel.setLoadingState(true, R.string.progress_dialog_processing_message);
            trackCancelEvent(late, "started");
            presenter.cancelAppointment(action.getVisit(), late);
        }
    }

    /**
     * A saved profile turns loading on so the screen refreshes; other results change nothing.
     */
    private void onProfileUpdated(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            getViewModel().setLoading(true);
        }
    }

    /**
     * The received string is stored as the appointment notes.
     */
    private void onPaymentCardSelected(String cardId) {
        getViewModel().setNotes(cardId);
    }

    /**
     * Reloads only after a successful login.
     */
    private void onBillingResult(ActivityResult activityResult) {
        if (activityResult.getResultCode() == Activity.RESULT_OK) {
            reloadData();
        }
    }

    /**
     * Reloads by rerunning the view model's primary action.
     */
    protected void reloadData() {
        AppointmentDetailViewModelLegacy viewModel = getViewModel();
        viewModel.performPrimaryAction();
    }

    /**
     * Records the completed cancel, with late taken from the view model's cancel status. It builds
     * a calendar event from the visit and, when review notifications are on, cancels the review
     * alarm. Then it either removes the event from the calendar or shows a success dialog, both of
     * which end by navigating up.
     */
    @Override
    public void onAppointmentCancelled(Appointment appointment) {
        AppointmentDetailViewModelLegacy viewModel = getViewModel() ;
        VisitCancelStatus status = viewModel.getCancelStatus();
        Visit visit = viewModel.getVisit();

        boolean late = status == VisitCancelStatus.CANCELLABLE_LATE;
        trackCancelEvent(late, "completed");

        viewModel.setProcessing(false);
        IdentityUserId identityUserId = userViewModel.getValue().getSelectedUserId();

        List<CalendarHelper.CalendarEvent> calendarEvents = new ArrayList<>();
        // With no visit the event list stays empty and no review alarm is cancelled.
        if (visit != null) {

            Date startDate = visit.getStartDateTime();
            Date endDate = visit.getEndDateTime();

            CalendarHelper.CalendarEvent calendarEvent = new CalendarHelper.CalendarEvent();
            calendarEvent.setTitle(viewModel.getSessionTypeName());
            calendarEvent.setStartDate(startDate);
            calendarEvent.setEndDate(endDate);
            calendarEvents.add(calendarEvent);

            if (appConfig.isReviewNotificationEnabled()) {
                String gymName = null;
                // Falls back to the app name when no current gym is set.
                if (getFMAApplication().getCurrentGym() != null) {
                    gymName = getFMAApplication().getCurrentGym().getName();
                } else {
                    gymName = getString(R.string.bma_app_name);
                }

                // A null appointment id becomes 0, so the alarm call always gets an int.
                int ID;
                if (appointment.getAppointmentID() != null) {
                    ID = appointment.getAppointmentID();
                } else {
                    ID = 0;
                }
                AlarmScheduler.cancelAppointmentReview(getContext(), ID, appConfig.getSiteId(), gymName, endDate, identityUserId);
            }
        }

        FragmentActivity act = getActivity();
        // Calendar removal needs permission; without it only the success dialog is shown.
        if (act != null && CalendarPermissions.Companion.hasPermission(act)) {
            CalendarHelper.removeFromCalendar(calendarEvents, getActivity(), (dlg, which) -> showCancelledDialog(dlg, which));
        } else {
            getDialogHelper().showSuccessDialogById(R.string.dialog_success_title, R.string.dialog_appointment_has_been_canceled_message, (dlg, which) -> onNavigateDismissed(dlg, which));
        }

    }

    /**
     * Presenter errors are recorded as failed cancels, with the late flag read from the current
     * cancel status.
     */
    @Override
    public void onRequestError(Exception volleyError) {
        AppointmentDetailViewModelLegacy viewModel = getViewModel();

        boolean late = viewModel.getCancelStatus() == VisitCancelStatus.CANCELLABLE_LATE;
        trackCancelEvent(late, "failed");

        viewModel.setProcessing(false);
        getDialogHelper().showError(volleyError);
    }

    /**
     * Stores the loaded times and ends processing.
     */
    @Override
    public void onTimesLoaded(List<Time> times) {
        AppointmentDetailViewModelLegacy viewModel = getViewModel();
        viewModel.setAvailableTimes(times);
        viewModel.setProcessing(false);
    }
    
    /**
     * Records a failed booking. Volley errors get the network error dialog and any other exception
     * the generic error dialog, and both paths clear processing.
     */
    @Override
    public void onError(Exception volleyError) {
        trackBookEvent("failed");
        AppointmentDetailViewModelLegacy viewModel = getViewModel();
        if(volleyError instanceof VolleyError){
            viewModel.setProcessing(false);
            getDialogHelper().showNetworkErrorDialog();
        }else{
            viewModel.setProcessing(false);
            getDialogHelper().showError(volleyError);
        }
    }

    @Override
    public void onTimesError(Exception volleyError) {
        getViewModel().setProcessing(false);
        getDialogHelper().showNetworkErrorDialog();
    }

    /**
     * The presenter is built only once, even if onCreate runs again on the same instance. It gets
     * the fragment, the credentials manager and the view model.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerResultListeners();

        if (presenter == null) {
            presenter = new AppointmentBookingPresenter(this, getFMAApplication().getCredentialsManager(), this, getViewModel());
        }
    }

    /**
     * Shows a dialog only when the row maps to one and the fragment is attached to an activity.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DialogFragment dialog = createDialog(position);
        if (dialog != null && getActivity() != null) {
            DialogHelper.showFragment(getActivity(), dialog);
        }
    }

    /**
     * Only the share item is handled, and false is returned in all cases.
     */
    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == R.id.share) {
            shareAppointment();
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.onPause();
        }
    }

    /**
     * Only request 273 is handled here and only the first grant result is checked. On a grant,
     * addToCalendar runs again with the saved appointment, now finds permission and opens the
     * chooser.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 273) {

            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Bundle args = getArguments();
                if (args != null) {
                    addToCalendar((Appointment) args.getParcelable("CalendarHelper.SAVED_PERMISSION_OBJECT"));
                }
            }

        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * The presenter is restarted and reattached on each resume, pairing with onPause. Session
     * times load only when the presenter is not already loading and a schedule item exists;
     * presenter is non-null because onCreate precedes onResume.
     */
    @Override
    public void onResume() {
        super.onResume();
        presenter.onStart();
        presenter.setListener(this);
        if (!presenter.isLoading()) {
            ScheduleItem item = getViewModel().scheduleItem();
            if (item != null) presenter.loadSessionTimes(item);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Binds the layout and both view models, then observes every view model stream against the
     * view lifecycle, so observers are dropped with the view.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AppointmentDetailLegacyBinding binding = AppointmentDetailLegacyBinding.bind(view);
        binding.setLifecycleOwner(getViewLifecycleOwner());

        AppointmentDetailViewModelLegacy viewModel = getViewModel();
        UserViewModel userViewModel = this.userViewModel.getValue();
        binding.setUserViewModel(userViewModel);
        binding.setAppointmentViewModel(viewModel);

        // Row titles come from a string array resource and are handed to the view model before any
        // row is shown.
        viewModel.setItemTitles(getResources().getStringArray(R.array.appointment_detail_items));

        viewModel.getActionLiveDataValue().observe(getViewLifecycleOwner(), this::handleAction);
        viewModel.getStateLiveDataValue().observe(getViewLifecycleOwner(), resource -> {
            handleResource(viewModel, resource);
        });

        viewModel.getLoadingStateValue().observe(getViewLifecycleOwner(), this::toggleProgress);
        viewModel.getStartTimesLiveData().observe(getViewLifecycleOwner(), this::showStartTimePicker);

        userViewModel.getSelectUserEvent().observe(getViewLifecycleOwner(), isSelected -> {
            startUserSelection(userViewModel, view, isSelected);
        });

        bindListView(binding);

        viewModel.getPrimaryActionLabel().observe(getViewLifecycleOwner(),  action -> bindActionButton(binding, viewModel, action));

        Toolbar toolbar = binding.includedToolbar.toolbar;
        NavController navController = FragmentKt.findNavController(this);
        Bundle args = getArguments();
        // A true "isModal" argument gives the modal toolbar setup; a missing argument counts as
        // false.
        if (args != null && args.getBoolean("isModal", false)) {
            ToolbarKt.setupModalToolbar(toolbar, navController, getActivity());
        } else {
            ToolbarKt.setupToolbar(toolbar, navController, getActivity());
        }

        // Created before booking info is observed, because showBookingMessage uses it.
        messageHelper = new ClassDetailsViewHolder(view);
        viewModel.getBookingInfo().observe(getViewLifecycleOwner(), this::showBookingMessage);

        // The same credentials manager the presenter was built with also serves as the gym config
        // for review alarms.
        appConfig = getFMAApplication().getCredentialsManager();

        toolbar.inflateMenu(R.menu.menu_appointment_detail);
        toolbar.setOnMenuItemClickListener(this);
    }

    /**
     * Ends processing, then reads gym settings from GymStore. When the buy-services tab is off or
     * no settings exist, an error naming the session type is shown. Otherwise checkout opens with
     * the appointment and region, and its result goes to onCheckoutResult.
     */
    @Override
    public void onPaymentRequired(Appointment appointment) {
        AppointmentDetailViewModelLegacy viewModel = getViewModel();

        viewModel.setProcessing(false);

        GymSettings settings = null;
        if (GymStore.getInstance(Application.requireInstance()).getGymInfo() != null) {
            settings = GymStore.getInstance(Application.requireInstance()).getGymInfo().getSettings();
        }

        boolean enablePOS = settings != null && settings.getEnableBuyServicesTab();
        if (!enablePOS || viewModel.isProcessing()) {
            String text = Application.requireInstance().getString(R.string.appointment_no_payment, appointment.getSessionType().getName());
            getDialogHelper().showError(new ApplicationException(text));
        } else {
            Bundle arguments = new Bundle();
            arguments.putParcelable("posServicesFragment_ARG_APPOINTMENT", appointment);
            arguments.putString("posServicesFragment_ARG_REGION", "appointment-details");
            Intent intent = NavigationActivityHelper.INSTANCE.newPosIntent(getContext(), arguments);
            posLauncher.launch(intent);
        }
    }


    /**
     * Marks the booking for sharing and records "completed". When review notifications are on, it
     * schedules a review alarm at the appointment's end time. Then it shows a success dialog with
     * Close and add-reminder buttons, whose dismissal opens the share sheet.
     */
    @Override
    public void onBookingSuccess(Appointment appointment) {
        bookedFlag = true;
        AppointmentDetailViewModelLegacy viewModel = getViewModel();
        String userName = (String) userViewModel.getValue().getSelectedUserName().getValue();

        trackBookEvent("completed");

        viewModel.setProcessing(false);

        String message;
        // With no selected user name the generic message is used; otherwise the name is put into
        // the message.
        if (userName == null) {
            message = getString(R.string.appointment_book_success, viewModel.getSessionTypeName());
        } else {
            message = getString(R.string.appointment_for_user_book_success, userName, viewModel.getSessionTypeName());
        }

        String addReminder = getString(R.string.booking_add_reminder);
        SparseArray<CharSequence> buttons = DialogHelper.createButtonArray(getString(R.string.close), addReminder, null);
        String title = getString(R.string.dialog_success_title);
        DialogInterface.OnClickListener listener = (target, i) -> onSuccessDialogClicked(appointment, target, i);

        if (appConfig.isReviewNotificationEnabled()) {
            String gymName = null;
            if (getFMAApplication().getCurrentGym() != null) {
                gymName = getFMAApplication().getCurrentGym().getName();
            } else {
                gymName = getString(R.string.bma_app_name);
            }

            // A null appointment id is passed to the alarm scheduler as 0.
            int ID;
            if (appointment.getAppointmentID() != null) {
                ID = appointment.getAppointmentID();
            } else {
                ID = 0;
            }

            IdentityUserId identityUserId = userViewModel.getValue().getSelectedUserId();
            AlarmScheduler.scheduleAppointmentReview(getContext(), ID, appConfig.getSiteId(), gymName, appointment.getEndDateTime(), identityUserId);
        }

        EngageDialogBuilder.a_2 dismissListener = dialog -> onReceiptDismissed(dialog);
        getDialogHelper().showSuccessDialogFull(title, message, buttons, listener, dismissListener);
    }

    /**
     * Formats the given string resource with the session type name and ends processing. The
     * confirm dialog is shown only when the view model has a visit, and confirming cancels it as a
     * late cancel.
     */
    @Override
    public void showMessage(@StringRes int message) {
        AppointmentDetailViewModelLegacy viewModel = getViewModel();
        String template = getString(message, viewModel.getSessionTypeName());
        Visit visit = viewModel.getVisit();

        viewModel.setProcessing(false);

        String title = Application.requireInstance().getString(R.string.dialog_attention_title);

        if (visit != null) {
            getDialogHelper().showOkCancelDialog(title, template, (target, i) -> confirmCancelVisit(viewModel, visit, target, i));
        }
    }

    /**
     * Ends processing and asks the user to add billing info; the chosen button comes back under
     * the billing key registered in registerResultListeners.
     */
    @Override
    public void onProfileEditRequired() {
        getViewModel().setProcessing(false);

        DialogNavigator.INSTANCE.showInfoDialog(FragmentKt.findNavController(this),
                getString(R.string.profile_missing_billing_info_title),
                getString(R.string.profile_missing_billing_info),
                getString(R.string.profile_missing_billing_info_button),
                getString(R.string.not_now),
                "book.info.dialog.update.billing.info");
    }

    /**
     * Missing required fields raise the profile info dialog, answered under the profile key.
     * Otherwise it navigates to the complete-profile screen with the client id and name and the
     * BOOK action.
     */
    @Override
    public void onSessionReady(AllowCreateProfileResult result) {
        getViewModel().setProcessing(false);

        if (result.isMissingRequiredFields()) {
            DialogNavigator.INSTANCE.showInfoDialog(FragmentKt.findNavController(this),
                    getString(R.string.profile_missing_required_fields_title),
                    getString(R.string.profile_missing_required_fields),
                    getString(R.string.profile_missing_required_fields_button),
                    getString(R.string.not_now),
                    "book.info.dialog.update.profile");
        } else {
            DialogNavigator.INSTANCE.toCompleteProfile(
                    FragmentKt.findNavController(this),
                    result.getClientId(),
                    result.getClientName(),
                    CallToCompleteProfileFragment.Action.BOOK
            );
        }
    }
}
