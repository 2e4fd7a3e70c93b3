/*
 * Lets the user turn one class into a recurring booking by choosing a repeat interval, the
 * weekdays, and a start and end date. The chosen recurring sessions are counted and then booked
 * through ClassBookingPresenter. onCreate reads the class from the arguments and either restores
 * earlier choices or seeds both dates from the class start. onResume asks the presenter for the
 * class schedule, and onClassScheduleLoaded fills the parallel weekday arrays and rebuilds the
 * reservation rows, which the picker listeners then edit in place. Pressing Book sends the
 * computed dates to the presenter, and onClassesBooked updates the class, shows a booking summary,
 * and can add the booked classes to the calendar after a permission request.
 */
package com.weldaza.fma.views.fragments;

import static android.app.Activity.RESULT_OK;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.compose.ui.platform.ComposeView;
import androidx.core.util.Pair;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.FragmentKt;

import com.android.volley.VolleyError;
import com.weldaza.akrfitness.R;
import com.weldaza.fma.core.data.remote.model.GymSettings;
import com.weldaza.fma.core.data.remote.model.Status;
import com.weldaza.fma.core.flags.DevelopmentFlags;
import com.weldaza.fma.feature.authentication.domain.IdentityUserId;
import com.weldaza.fma.feature.book.BookingResult;
import com.weldaza.fma.feature.book.BookingSuccessDialog;
import com.weldaza.fma.feature.book.BookingSuccessDialogKt;
import com.weldaza.fma.feature.book.BookingSuccessSheet;
import com.weldaza.fma.feature.common.navigation.ToolbarKt;
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel;
import com.weldaza.fma.feature.location.util.BottomSheetUtilsKt;
import com.weldaza.fma.feature.navigation.DialogNavigator;
import com.weldaza.fma.feature.profile.CallToCompleteProfileFragment;
import com.weldaza.fma.feature.profile.EditProfileActivity;
import com.weldaza.fma.geofence.GeofenceRegistrationReceiver;
import com.weldaza.fma.model.AddClientsToClassesResponse;
import com.weldaza.fma.model.ClassData;
import com.weldaza.fma.model.ClassDescription;
import com.weldaza.fma.model.ClassSchedule;
import com.weldaza.fma.model.GetClassesResponse;
import com.weldaza.fma.model.LocationMBOSettings;
import com.weldaza.fma.model.views.ReservationCellInfo;
import com.weldaza.fma.util.AlarmScheduler;
import com.weldaza.fma.util.AnalyticsTracker;
import com.weldaza.fma.util.CalendarHelper;
import com.weldaza.fma.util.CalendarPermissions;
import com.weldaza.fma.util.DateFormats;
import com.weldaza.fma.util.DialogHelper;
import com.weldaza.fma.util.StringUtils2;
import com.weldaza.fma.views.AddPaymentCardActivity;
import com.weldaza.fma.views.fragments.adapters.ReservationAdapter;
import com.weldaza.fma.views.fragments.dialogs.DayPickerDialog;
import com.weldaza.fma.views.fragments.dialogs.EveryPickerDialog;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.mindbodyonline.domain.ClassTypeObject;
import com.mindbodyonline.domain.Enrollment;
import com.mindbodyonline.domain.Visit;

import analytics.Analytics;
import app.booking.flow.ClassBookingPresenter;
import ui.classdetail.ClassDetailsViewHolder;
import content.ContentFormat;
import conversion.ClassTypeConverter;
import app.gym.GymStore;
import profile.AllowCreateProfileResult;
import tracking.AnalyticsParams;

import java.time.DateTimeException;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Lazy;
import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.koin.java.KoinJavaComponent;

public class ScheduleClassSignupFragment extends BaseFragment implements AdapterView.OnItemClickListener, ClassBookingPresenter.ClassView {

    /**
     * Row indices into reservationCells; they must match the order of the titles in
     * R.array.reservation_items, because setupReservationList assigns each row's behaviour by its
     * position.
     */
    private static final int RESERVATION_CELL_ROW = 0;
    private static final int RESERVATION_DAY_ROW = 1;
    private static final int RESERVATION_START_DATE_ROW = 2;
    private static final int RESERVATION_END_DATE_ROW = 3;
    private static final int RESERVATION_SESSION_ROW = 4;

    /**
     * Request code passed to requestPermissions for calendar access; onRequestPermissionsResult
     * handles only this code and hands any other code to the superclass.
     */
    private static final int REQUEST_CODE_PERMISSION = 273;
    /**
     * Key in the fragment arguments under which the booked classes are kept while calendar
     * permission is being asked for, so they can be read back once the permission is granted.
     */
    private static final String SAVED_PERMISSION_OBJECT = "CalendarHelper.SAVED_PERMISSION_OBJECT";

    private static final String SAVED_START_DATE = "SAVED_START_DATE";
    private static final String SAVED_END_DATE = "SAVED_END_DATE";
    private static final String SAVED_EVERY_AMOUNT_VALUE = "SAVED_EVERY_AMOUNT_VALUE";
    private static final String SAVED_EVERY_TYPE_VALUE = "SAVED_EVERY_TYPE_VALUE";
    private static final String SAVED_DAYS_OF_WEEK = "SAVED_DAYS_OF_WEEK";
    private static final String SAVED_SELECTED_DAYS_OF_WEEK = "SAVED_SELECTED_DAYS_OF_WEEK";
    private static final String SAVED_CLASS_SCHEDULE = "SAVED_CLASS_SCHEDULE";

    /**
     * Fragment-result keys for the two profile dialogs; each key is registered on the parent
     * fragment manager in registerResultListeners.
     */
    private static final String RESULT_ACTION_KEY_UPDATE_PROFILE = "book.info.dialog.update.profile";
    private static final String RESULT_ACTION_KEY_UPDATE_BILLING_INFO = "book.info.dialog.update.billing.info";
    private static final String RESULT_KEY_ACTION = "book.info.dialog.result.action";
    /**
     * Action value that both result listeners compare against; a bundle without the action reads
     * as 0, so nothing is launched in that case.
     */
    private static final int RESULT_ACTION_UPDATE_PROFILE = 3;

    private static final String PARAM_CLIENT_ID = "clientID";
    private static final String PARAM_CLASS_IDS = "classIDs";
    private static final String PARAM_IS_WAIT_LIST = "isWaitList";
    private static final String PARAM_API_RESPONSE_STATUS = "API response Status";

    /**
     * Used in pairs: "EEE" and "EEEE" convert between short and full day names, such as "Mon" and
     * "Monday". The other two build row texts such as "Monday Mar/4" and "Monday March/4". All
     * four use the default locale.
     */
    private final DateTimeFormatter shortDayFormatter = DateTimeFormatter.ofPattern("EEE");
    private final DateTimeFormatter dayMonthFormatter = DateTimeFormatter.ofPattern("EEEE MMM/d");
    private final DateTimeFormatter fullDayMonthFormatter = DateTimeFormatter.ofPattern("EEEE MMMM/d");
    private final DateTimeFormatter dayNameFormatter = DateTimeFormatter.ofPattern("EEEE");

    /**
     * Injected lazily through Koin and read only in onClassesBooked, to get the signed-in identity
     * id for analytics and the review alarm.
     */
    private final Lazy<UserViewModel> userViewModel = KoinJavaComponent.inject(UserViewModel.class);

    /**
     * daysOfWeek holds short day names and selectedDays is a parallel array of flags, so both must
     * keep the same length and order. dayDescriptions holds the full names passed to the day
     * picker.
     */
    private String[] daysOfWeek;
    private String[] dayDescriptions;
    private boolean[] selectedDays;

    /**
     * The booking range. After a picker selection or a restore, each date is midnight or the saved
     * instant in zoneId. On a first launch both are the class start.
     */
    private ZonedDateTime startDate;
    private ZonedDateTime endDate;

    /**
     * Values taken from R.array.every_amount and R.array.every_types; the first entry of each
     * array is the default.
     */
    private String everyAmount;
    private String everyType;

    /**
     * True until a schedule has been loaded or restored from saved state; while it stays true,
     * onResume requests the schedule.
     */
    private boolean pendingLoad;
    /**
     * The gym's time zone when GymStore provides one, otherwise the device default. Picked dates
     * and restored dates are both placed in this zone.
     */
    private ZoneId zoneId;

    private ClassDetailsViewHolder priceController;

    private ClassTypeObject classObject;

    private GymStore appSettings;

    private Button bookButton;
    private ListView reservationList;
    private List<ReservationCellInfo> reservationCells;
    private ReservationAdapter reservationAdapter;
    private ClassSchedule classSchedule;

    /**
     * Created on the first click of their row and then reused, so they keep the values and arrays
     * they were built with.
     */
    private DialogFragment everyDialog;
    private DialogFragment dayDialog;
    private ComposeView dialogView;

    private ClassBookingPresenter presenter;


    /**
     * Sends one "Book Recurring Class" event with the given status ("started", "completed" or
     * "failed"). Class dimensions are added only when a class is present. The content-format flag
     * tells whether the first content format string contains the simple name of
     * ContentFormat.Variant.
     */
    private void trackBookingEvent(@NonNull String status, @Nullable String errorMessage) {
        String category = "class-booking";
        String action = "book-recurring";
        String action2 = status;

        Map<AnalyticsParams, Object> dimensions = new HashMap<>();
        if (classObject != null) {
            dimensions.put(AnalyticsParams.EnrollmentParam.INSTANCE, String.valueOf(classObject instanceof Enrollment));
            dimensions.put(AnalyticsParams.WaitListParam.INSTANCE, "false");
            dimensions.put(AnalyticsParams.ContentFormatParam.INSTANCE, String.valueOf(classObject.getContentFormats()[0].contains(ContentFormat.Variant.class.getSimpleName())));
            dimensions.put(AnalyticsParams.BookabilityParam.INSTANCE, Analytics.getBookabilityStatus(
                    classObject.getOriginalBookabilityStatusId()));
        }

        if (errorMessage != null) {
            dimensions.put(AnalyticsParams.ErrorMessageParam.INSTANCE, errorMessage);
        }
        Analytics.trackEvent("Book Recurring Class", category, "class-details", "class-details", action, action2, dimensions);
    }

    /**
     * Shared by freshly built pickers and by pickers restored after recreation, so a confirmed
     * range always reaches onDateRangeSelected.
     */
    private void bindDateRangePicker(@NonNull MaterialDatePicker<Pair<Long, Long>> picker) {
        picker.addOnPositiveButtonClickListener(this::onDateRangeSelected);
    }

    /**
     * Both listeners are tied to this fragment's lifecycle. Results from the billing-info dialog
     * go to onAddPaymentCardResult, and results from the required-fields dialog go to
     * onUpdateProfileResult.
     */
    private void registerResultListeners() {
        getParentFragmentManager().setFragmentResultListener(RESULT_ACTION_KEY_UPDATE_PROFILE, this, this::onUpdateProfileResult);
        getParentFragmentManager().setFragmentResultListener(RESULT_ACTION_KEY_UPDATE_BILLING_INFO, this, this::onAddPaymentCardResult);
    }

    /**
     * Recomputes the recurring dates from the current interval, weekdays and range, and writes
     * their count into the session row; index 4 is RESERVATION_SESSION_ROW. Without a schedule the
     * row keeps its current text. startDate and endDate must already be set.
     */
    private void updateSessionCount() {
        if (classSchedule != null) {
            List<Date> mBookingSessions = ClassBookingPresenter.buildRecurringDates(daysOfWeek, everyAmount, selectedDays, everyType, classSchedule,
                    Date.from(startDate.toInstant()), Date.from(endDate.toInstant()));

            ReservationCellInfo info = reservationCells.get(4);
            info.setText(String.valueOf(mBookingSessions.size()));
        }
    }

    /**
     * Binds the price view only when the gym settings are available; a missing location setting
     * counts as subsInRed false.
     */
    private void updatePriceBadge() {
        GymSettings settings = appSettings.getGymInfo() != null ?
                appSettings.getGymInfo().getSettings() : null;

        LocationMBOSettings locationSettings = appSettings.getLocationSettings();
        boolean isSubsInRed = locationSettings != null ? locationSettings.getSubsInRed() : false;

        if (settings != null) {
            priceController.bindClassType(classObject, settings, isSubsInRed);
        }
    }

    /**
     * Rebuilds every row and a new adapter from the current fields; it is called from
     * onViewCreated and again after the schedule loads. Before any schedule exists it falls back
     * to a single selected day, the class's own weekday. For example, a class on a Tuesday gives
     * daysOfWeek ["Tue"] and selectedDays [true].
     */
    private void setupReservationList() {
        Resources res = getResources();
        String[] everyTypes = res.getStringArray(R.array.every_types);
        String[] everyAmounts = res.getStringArray(R.array.every_amount);
        if (daysOfWeek == null || selectedDays == null) {
            daysOfWeek = new String[1];
            daysOfWeek[0] = shortDayFormatter.format(classObject.getStartDateTime());
            selectedDays = new boolean[1];
            selectedDays[0] = true;
        }

        if (everyAmount == null) {
            everyAmount = everyAmounts[0];
        }

        if (everyType == null) {
            everyType = everyTypes[0];
        }

        reservationCells = new ArrayList<>();
        String[] cells = getResources().getStringArray(R.array.reservation_items);
        for (int i = 0; i < cells.length; i++) {
            String valueText;
            boolean showArrow = false;
            ReservationCellInfo info = new ReservationCellInfo();
            info.setTitle(cells[i]);
            switch (i) {
                case RESERVATION_CELL_ROW:
                    valueText = getString(R.string.reservation_weeks_row, everyAmount, everyType);
                    showArrow = true;
                    break;
                case RESERVATION_DAY_ROW: {
                    showArrow = true;

                    // The selected short names are packed to the front of dayAbbreviation and then
                    // trimmed to selectedCount. For example, ["Mon","Wed","Fri"] with
                    // [true,false,true] displays "Mon - Fri". The description joins the full names
                    // of all days, here "Monday-Wednesday-Friday". If a name fails to parse, its
                    // description entry stays null.
                    String[] dayAbbreviation = new String[daysOfWeek.length];
                    dayDescriptions = new String[daysOfWeek.length];
                    int selectedCount = 0;
                    for (int j = 0; j < daysOfWeek.length; j++) {
                        try {
                            dayDescriptions[j] = dayNameFormatter.format(shortDayFormatter.parse(daysOfWeek[j]));
                        } catch (DateTimeException e) {
                            e.printStackTrace();
                        }
                        if (selectedDays[j]) {
                            dayAbbreviation[selectedCount] = daysOfWeek[j];
                            selectedCount++;
                        }
                    }

                    String[] display = new String[selectedCount];
                    System.arraycopy(dayAbbreviation, 0, display, 0, selectedCount);
                    valueText = StringUtils2.join(display, " - ");
                    info.setTextDescription(StringUtils2.join(dayDescriptions, "-"));
                    break;
                }
                case RESERVATION_START_DATE_ROW:
                    showArrow = true;
                    valueText = String.format("(%s)", dayMonthFormatter.format(startDate));
                    info.setTextDescription(String.format("(%s)", fullDayMonthFormatter.format(startDate)));
                    break;
                case RESERVATION_END_DATE_ROW:
                    showArrow = true;
                    valueText = String.format("(%s)", dayMonthFormatter.format(endDate));
                    info.setTextDescription(String.format("(%s)", fullDayMonthFormatter.format(endDate)));
                    break;
                case RESERVATION_SESSION_ROW:
                    // Placeholder count; updateSessionCount replaces it once a schedule is
                    // available.
                    valueText = "1";
                    break;
                default:
                    valueText = "Error";
            }


            info.setText(valueText);
            info.setShowArrow(showArrow);
            reservationCells.add(info);
        }

        // The adapter shares reservationCells, so the listeners edit cells in place and only need
        // to call notifyDataSetChanged.
        reservationAdapter = new ReservationAdapter(getActivity(), reservationCells);
        reservationList.setAdapter(reservationAdapter);
        reservationList.setOnItemClickListener(this);
    }

    /**
     * This method initiates the add to calendar logic. It checks for permission and asks the user
     * if applicable and will pass the class information onward to the Calendar application.
     *
     * @param result List of booked classes
     */
    private void addClassesToCalendar(ArrayList<ClassData> result) {
        // First check if the app has permission to access Calendar
        FragmentActivity context = getActivity();
        // The permission check runs only while an activity is attached. If access is missing, the
        // classes are stored in the arguments and the method returns. After a grant,
        // onRequestPermissionsResult calls it again with the stored list.
        if (context != null) {
            CalendarPermissions.Companion helper = CalendarPermissions.Companion;
            if (!helper.hasPermission(context)) {
                Bundle args = getArguments();
                if (args == null) {
                    args = new Bundle();
                    setArguments(args);
                }
                args.putParcelableArrayList(SAVED_PERMISSION_OBJECT, result);

                String permission = helper.getPermission();
                // If the user has declined before, an explanatory dialog is shown first and its
                // confirm action asks again; otherwise the system prompt is shown at once.
                if (shouldShowRequestPermissionRationale(permission)) {
                    String title = getString(R.string.permissions_request_title);
                    String message = getString(R.string.permissions_request_calendar,
                            getString(R.string.bma_app_name));
                    getDialogHelper().showCustomDialog(title, message, R.drawable.ic_calendar,
                            R.color.primaryAction,
                            this::requestCalendarPermission);
                } else {
                    requestPermissions(helper.getPermissions(), REQUEST_CODE_PERMISSION);
                }
                return;
            }
        }


        // Convert the class data
        ArrayList<ClassTypeObject> classes = new ArrayList<>();
        for (int i = 0; i < result.size(); i++) {
            ClassTypeObject classType = ClassTypeConverter.convert(result.get(i));
            classes.add(classType);
        }

        DialogInterface.OnClickListener listener;
        // Decides what happens after the calendar step: with the flag on, the user stays on this
        // screen; with it off, the back stack is popped.
        if (DevelopmentFlags.EMPTY_CLASS_STATES.isEnabled()) {
            listener = ScheduleClassSignupFragment::doNothing;
        } else {
            listener = this::navigateBackOnClick;
        }
        CalendarHelper.addClassesToCalendar(context, classes, listener);
    }

    /**
     * Replaces both dates and both date rows in one step, then recounts the sessions before
     * refreshing the list so the count matches the new range.
     */
    private void applyDateRange(@NonNull ZonedDateTime start, @NonNull ZonedDateTime end) {
        startDate = start;
        String startDateText = String.format("(%s)", dayMonthFormatter.format(startDate));
        ReservationCellInfo info = reservationCells.get(RESERVATION_START_DATE_ROW);
        info.setTextDescription(String.format("(%s)", fullDayMonthFormatter.format(startDate)));
        info.setText(startDateText);
        endDate = end;

        String endDateText = String.format("(%s)", dayMonthFormatter.format(endDate));
        info = reservationCells.get(RESERVATION_END_DATE_ROW);
        info.setTextDescription(String.format("(%s)", fullDayMonthFormatter.format(endDate)));
        info.setText(endDateText);
        updateSessionCount();
        reservationAdapter.notifyDataSetChanged();
    }

    /*
     * M I S C    C A L L B A C K    M E T H O D S
     */

    private void requestCalendarPermission(DialogInterface dialog) {
        // Callback of the rationale dialog shown before the first permission request.
        requestPermissions(CalendarPermissions.Companion.getPermissions(), REQUEST_CODE_PERMISSION);
    }

    private static void doNothing(DialogInterface dialog, int which) {
        // Do nothing
    }

    private void navigateBackOnClick(DialogInterface dialog, int which) {
        navigateBack();
    }

    /**
     * The Kotlin callers expect functions that return Unit. These helpers return null for Unit,
     * which Kotlin accepts from Java, and adapt the calendar and navigation actions to the success
     * sheet and the summary dialog.
     */
    private static Unit returnNull() {
        return null;
    }

    private Unit addClassesToCalendarOnSuccess(ArrayList<ClassData> addedClasses) {
        addClassesToCalendar(addedClasses);
        return null;
    }

    private Unit navigateBackAfterSuccess() {
        navigateBack();
        return null;
    }

    private Unit addClassesToCalendarOnDismiss(ArrayList<ClassData> addedClasses) {
        addClassesToCalendar(addedClasses);
        return null;
    }

    private Unit navigateBackAfterSummary(BookingResult result) {
        navigateBack();
        return null;
    }

    /**
     * Maps a clicked row to its editor. The interval and day dialogs are built once and cached,
     * while the date-range picker is rebuilt on every click so it opens on the current range. The
     * session row has no editor, so clicking it shows nothing.
     */
    protected DialogFragment createDialogFor(int position) {
        switch (position) {
            case RESERVATION_CELL_ROW:
                if (everyDialog == null) {
                    everyDialog = EveryPickerDialog.newInstance(R.string.class_signup_make_this_reservation_every, everyAmount, everyType, everyPickerListener);
                }
                return everyDialog;
            case RESERVATION_DAY_ROW:
                if (dayDialog == null) {
                    dayDialog = DayPickerDialog.newInstance(R.string.class_signup_select_day, dayDescriptions, selectedDays, dayPickerListener);
                }
                return dayDialog;
            case RESERVATION_START_DATE_ROW:
            case RESERVATION_END_DATE_ROW:
                MaterialDatePicker<Pair<Long, Long>> picker = buildDateRangePicker(startDate, endDate);
                bindDateRangePicker(picker);
                return picker;
        }
        return null;
    }

    /**
     * The day picker reports full names, such as "Monday", which are converted back to short names
     * for the row text. For example, ["Monday","Wednesday"] with [false,true] shows "Wed" and the
     * description "Wednesday". Only selectedDays is replaced, so the dialog's flags must line up
     * with the existing daysOfWeek.
     */
    private final DayPickerDialog.DayPickerListener dayPickerListener = new DayPickerDialog.DayPickerListener() {

        @Override
        public void onDaysSelected(String[] days, boolean[] daysSelected) {
            int size = 0;
            String[] abbreviatedDays = new String[days.length];
            String[] selectedDescriptions = new String[days.length];
            for (int i = 0; i < days.length; i++) {
                if (daysSelected[i]) {
                    selectedDescriptions[size] = days[i];
                    try {
                        abbreviatedDays[size] = shortDayFormatter.format(dayNameFormatter.parse(days[i]));
                    } catch (DateTimeException e) {
                        e.printStackTrace();
                    }
                    size++;
                }
            }

            String[] displayDays = new String[size];
            System.arraycopy(abbreviatedDays, 0, displayDays, 0, size);
            String[] displayDescriptions = new String[size];
            System.arraycopy(selectedDescriptions, 0, displayDescriptions, 0, size);

            selectedDays = daysSelected;
            ReservationCellInfo info = reservationCells.get(RESERVATION_DAY_ROW);
            String text = StringUtils2.join(displayDays, " - ");
            info.setText(text);
            info.setTextDescription(StringUtils2.join(displayDescriptions, "-"));
            updateSessionCount();
            reservationAdapter.notifyDataSetChanged();
        }
    };

    /**
     * The callback receives the type first and the amount second, and the string resource takes
     * them in the opposite order. Its parameters hide the fields, so the fields are written
     * through the outer instance.
     */
    private final EveryPickerDialog.EveryPickerListener everyPickerListener = new EveryPickerDialog.EveryPickerListener() {

        @Override
        public void onEverySelected(String everyType, String everyAmount) {
            ScheduleClassSignupFragment.this.everyAmount = everyAmount;
            ScheduleClassSignupFragment.this.everyType = everyType;

            String text = getString(R.string.reservation_weeks_row, ScheduleClassSignupFragment.this.everyAmount, ScheduleClassSignupFragment.this.everyType);
            reservationCells.get(RESERVATION_CELL_ROW).setText(text);
            updateSessionCount();
            reservationAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Set when the profile editor or the add-card screen returns RESULT_OK. onResume then clears
     * it and presses Book again, so the booking resumes after the missing data is filled in.
     */
    private boolean returnedFromPermission = false;
    private final ActivityResultLauncher<Intent> editProfileLauncher;
    private final ActivityResultLauncher<Intent> addPaymentLauncher;

    {
        editProfileLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onEditProfileResult);
        addPaymentLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onAddPaymentResult);
    }

    private void onEditProfileResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            returnedFromPermission = true;
        }
    }

    private void onAddPaymentResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            returnedFromPermission = true;
        }
    }

    private void requestCalendarPermissionAgain(DialogInterface dialog) {
        requestPermissions(CalendarPermissions.Companion.getPermissions(), REQUEST_CODE_PERMISSION);
    }

    /**
     * Books only when a schedule with a class description is loaded; otherwise the click does
     * nothing.
     */
    private void onBookClicked(View view) {
        if (classSchedule != null) {
            ClassDescription description = classSchedule.getClassDescription();
            if (description != null) {
                bookClass(description.getId());
            }
        }
    }

    /**
     * The picker returns UTC midnight millis for each chosen day. Each value is turned back into
     * its UTC calendar date and then set to the start of that day in the gym zone, so the days the
     * user picked are kept whatever the offset. The end date also becomes midnight at the start of
     * its day.
     */
    private void onDateRangeSelected(Pair<Long, Long> selection) {
        Instant startMillis = Instant.ofEpochMilli(selection.first);
        ZonedDateTime startZonedDateTime = ZonedDateTime.ofInstant(startMillis, ZoneId.of("UTC"));
        startZonedDateTime = startZonedDateTime.toLocalDate().atStartOfDay(zoneId);

        Instant endMillis = Instant.ofEpochMilli(selection.second);
        ZonedDateTime endZonedDateTime = ZonedDateTime.ofInstant(endMillis, ZoneId.of("UTC"));
        endZonedDateTime = endZonedDateTime.toLocalDate().atStartOfDay(zoneId);

        applyDateRange(startZonedDateTime, endZonedDateTime);
    }

    /**
     * Opens the profile editor only for the matching action value; its result sets
     * returnedFromPermission in onEditProfileResult.
     */
    private void onUpdateProfileResult(String requestKey, Bundle bundle) {
        int result = bundle.getInt(RESULT_KEY_ACTION);
        if (result == RESULT_ACTION_UPDATE_PROFILE) {
            Context context = getActivity();
            if (context != null) {
                Intent intent = new Intent(context, EditProfileActivity.class);
                editProfileLauncher.launch(intent);
            }
        }
    }

    /**
     * Uses the same action value as the profile result; the add-card screen's result goes to
     * onAddPaymentResult.
     */
    private void onAddPaymentCardResult(String requestKey, Bundle bundle) {
        int result = bundle.getInt(RESULT_KEY_ACTION);
        if (result == RESULT_ACTION_UPDATE_PROFILE) {
            Intent intent = AddPaymentCardActivity.createIntent(requireContext(), null, true);
            addPaymentLauncher.launch(intent);
        }
    }

    /*
     * M I S C    H E L P E R    M E T H O D S
     */

    private void navigateBack() {
        FragmentKt.findNavController(this).popBackStack();
    }

    /**
     * Builds the dates the same way as updateSessionCount, so the booked sessions match the count
     * shown. The progress dialog shown here is dismissed by the presenter callbacks, either
     * onClassesBooked, onError, onProfileEditRequired or onSessionReady. classSchedule must be
     * set, which onBookClicked checks.
     */
    protected void bookClass(Integer classId) {
        trackBookingEvent("started", null);
        getDialogHelper().showProgressDialogWithMessage(R.string.progress_dialog_processing_message);

        List<Date> books = ClassBookingPresenter.buildRecurringDates(daysOfWeek, everyAmount, selectedDays, everyType, classSchedule,
                Date.from(startDate.toInstant()), Date.from(endDate.toInstant()));

        presenter.loadClassSchedule(appSettings, books, Date.from(startDate.toInstant()), Date.from(endDate.toInstant()), classId, classSchedule.getId());
    }

    @Override
    public void onLoadError(@NotNull Exception exception) {
        onError(exception);
    }

    /**
     * The presenter answers through onClassScheduleLoaded or onLoadError, and both dismiss the
     * progress dialog shown here.
     */
    protected void requestClassSchedules() {
        getDialogHelper().showProgressDialogWithMessage(R.string.progress_dialog_processing_message);
        presenter.loadClassTypeSchedule(classObject);
    }

    /**
     * This is the reverse of onDateRangeSelected: withZoneSameLocal keeps the wall-clock time and
     * marks it as UTC. A start at 09:00 local time therefore becomes 09:00 UTC on the same day,
     * and the picker highlights that day.
     */
    protected MaterialDatePicker<Pair<Long, Long>> buildDateRangePicker(@NonNull ZonedDateTime startDate, @NonNull ZonedDateTime endDate) {
        return MaterialDatePicker.Builder.dateRangePicker().setSelection(new Pair<>(
                startDate.withZoneSameLocal(ZoneId.of("UTC")).toInstant().toEpochMilli(),
                endDate.withZoneSameLocal(ZoneId.of("UTC")).toInstant().toEpochMilli())).build();
    }

    /*
     * E V E N T    L I S T E N E R    M E T H O D S
     */

    @Override
    public void onRefresh() {
        // Retries through the presenter rather than restarting the booking from this screen.
        presenter.retryBooking();
    }

    /*
     * C L A S S    V I E W    E V E N T    M E T H O D S
     */

    @Override
    public void onError(Exception exception) {
        trackBookingEvent("failed", exception.getMessage());
        if (exception instanceof VolleyError) {
            getDialogHelper().dismissProgressDialog();
            getDialogHelper().showNetworkErrorDialog();
        } else {
            getDialogHelper().dismissProgressDialog();
            getDialogHelper().showError(exception);
        }
    }

    @Override
    public void onClassScheduleLoaded(ClassSchedule classSchedule) {
        this.classSchedule = classSchedule;

        this.selectedDays = new boolean[0];
        this.daysOfWeek = new String[0];
        Set<String> daysOfWeek = classSchedule.getDaysOfWeekString().keySet();

        this.selectedDays = new boolean[daysOfWeek.size()];
        this.daysOfWeek = new String[daysOfWeek.size()];
        this.daysOfWeek = daysOfWeek.toArray(this.daysOfWeek);

        // Preselect the weekday of the original class
        for (int i = 0; i < this.daysOfWeek.length; i++) {
            if (shortDayFormatter.format(classObject.getStartDateTime()).equalsIgnoreCase(this.daysOfWeek[i])) {
                this.selectedDays[i] = true;
            }
        }

        pendingLoad = false;
        setupReservationList();
        updateSessionCount();
        getDialogHelper().dismissProgressDialog();
    }

    /*
     * I S O L A T E D    F R A G M E N T    M E T H O D S
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        registerResultListeners();

        // Extract the class type object from the caller so we can use it
        Bundle bundle = getArguments();
        if (bundle != null) {
            ClassSignupArgs args = ClassSignupArgs.fromBundle(bundle);
            classObject = args.getClassTypeObject();
        }

        pendingLoad = true;
        appSettings = getFMAApplication().getGymStore();
        zoneId = appSettings.getTimezoneId() != null ?
                ZoneId.of(appSettings.getTimezoneId()) :
                ZoneId.systemDefault();

        // If this is the first time that this method has been called, just set values as below
        if (savedInstanceState == null) {
            if (classObject != null) {
                startDate = classObject.getStartDateTime();
                endDate = classObject.getStartDateTime();
            }
        } else {
            // If a configuration change has occurred (portrait to landscape) then we want to use
            // the values that where previously stored to allow for any changes given
            // by the user to be persisted
            long startTime = savedInstanceState.getLong(SAVED_START_DATE);
            long endTime = savedInstanceState.getLong(SAVED_END_DATE);

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(startTime);
            startDate = Instant.ofEpochMilli(startTime).atZone(zoneId);
            endDate = Instant.ofEpochMilli(endTime).atZone(zoneId);
            everyAmount = savedInstanceState.getString(SAVED_EVERY_AMOUNT_VALUE);
            everyType = savedInstanceState.getString(SAVED_EVERY_TYPE_VALUE);
            daysOfWeek = savedInstanceState.getStringArray(SAVED_DAYS_OF_WEEK);
            selectedDays = savedInstanceState.getBooleanArray(SAVED_SELECTED_DAYS_OF_WEEK);
            classSchedule = savedInstanceState.getParcelable(SAVED_CLASS_SCHEDULE);

            // The restored schedule, if any, makes a new request unnecessary. If none was saved,
            // updateSessionCount leaves the count unchanged until a schedule arrives.
            pendingLoad = false;
        }

        if (presenter == null) {
            presenter = new ClassBookingPresenter(this, getFMAApplication().getGymStore(), this);
        }

        // Reattach listeners to a picker dialog restored after recreation
        if (savedInstanceState != null && getActivity() != null) {
            // A picker that was open before recreation comes back without a link to this new
            // instance, so its listeners are attached again here.
            DialogFragment dialog = DialogHelper.findDialogFragment(getActivity());
            if (dialog != null) {
                attachDialogListeners(dialog);
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_schedule_class_signup, container, false);
    }

    /**
     * Takes the toolbar, compose host, price view, list and button from the layout. It then builds
     * the rows from the restored values or the single-day fallback, and binds the price for the
     * class.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = view.findViewById(R.id.appToolbar);
        ToolbarKt.setupToolbar(toolbar, FragmentKt.findNavController(this), getActivity());
        dialogView = view.findViewById(R.id.dialog_view);

        priceController = new ClassDetailsViewHolder(view);
        bookButton = (Button) view.findViewById(R.id.bookAction);
        reservationList = (ListView) view.findViewById(R.id.class_reservation_list);

        setupReservationList();
        bookButton.setOnClickListener(this::onBookClicked);
        updatePriceBadge();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DialogFragment dialog = createDialogFor(position);
        FragmentActivity activityRef = getActivity();
        if (dialog != null && activityRef != null) {
            DialogHelper.showFragment(activityRef, dialog);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        getDialogHelper().dismissProgressDialog();
        presenter.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE_PERMISSION) {
            if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                Bundle savedInState = getArguments();
                if (savedInState != null) {
                    ArrayList<ClassData> result = savedInState.getParcelableArrayList(SAVED_PERMISSION_OBJECT);
                    addClassesToCalendar(result);
                }
            } else {
                // Check if the "DO NOT SHOW AGAIN" option was selected or not. If not selected
                // the user is making a conscious decision to not allow Calendar access
                String permission = CalendarPermissions.Companion.getPermission();
                if (shouldShowRequestPermissionRationale(permission)) {
                    String title = getString(R.string.permissions_request_title);
                    String message = getString(R.string.permissions_request_calendar,
                            getString(R.string.bma_app_name));
                    getDialogHelper().showCustomDialog(title, message, R.drawable.ic_calendar,
                            R.color.primaryAction,
                            this::requestCalendarPermissionAgain);
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onStart();
        presenter.setListener(this);
        updateSessionCount();

        if (presenter.isLoading()) {
            getDialogHelper().showProgressDialogWithMessage(R.string.progress_dialog_processing_message);
        } else if (returnedFromPermission && classSchedule != null) {
            returnedFromPermission = false;
            bookButton.performClick();
        } else if (pendingLoad) {
            requestClassSchedules();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(SAVED_START_DATE, startDate.toInstant().toEpochMilli());
        outState.putLong(SAVED_END_DATE, endDate.toInstant().toEpochMilli());
        outState.putString(SAVED_EVERY_AMOUNT_VALUE, everyAmount);
        outState.putString(SAVED_EVERY_TYPE_VALUE, everyType);
        outState.putStringArray(SAVED_DAYS_OF_WEEK, daysOfWeek);
        outState.putBooleanArray(SAVED_SELECTED_DAYS_OF_WEEK, selectedDays);
        outState.putParcelable(SAVED_CLASS_SCHEDULE, classSchedule);
    }

    /*
     * C L A S S B O O K I N G    M E T H O D S
     */

    @Override
    public void onClassesBooked(Integer[] classIds, boolean isWaitList, AddClientsToClassesResponse response) {
        getDialogHelper().dismissProgressDialog();

        Map<String, String> parameters = new HashMap<>();

        IdentityUserId value = userViewModel.getValue().getIdentityUserId();
        parameters.put(PARAM_CLIENT_ID, value == null ? null : value.getValue());
        parameters.put(PARAM_CLASS_IDS, TextUtils.join(",", classIds));
        parameters.put(PARAM_IS_WAIT_LIST, String.valueOf(false));
        parameters.put(PARAM_API_RESPONSE_STATUS, response.getStatus());

        ArrayList<ClassData> result = new ArrayList<>(response.getClasses());
        Context context = getActivity();

        if (response.isSuccess()) {
            trackBookingEvent("completed", null);

            // Sort by date; the first booked class is used for the visit and the review alarm
            Collections.sort(result, GetClassesResponse.getClassDataComparatorByDate());
            ClassData resultClass = result.get(0);

            Visit visit = new Visit();
            visit.setId(resultClass.getId());
            visit.setClassName(resultClass.getClassDescription().getName());
            visit.setStartTimeString(DateFormats.formatStartTime(resultClass.getStartDateTime()));
            visit.setEndTimeString(DateFormats.formatEndTime(resultClass.getEndDateTime()));

            if (appSettings.isReviewNotificationEnabled()) {
                String gymName = (getFMAApplication().getCurrentGym() != null) ?
                        getFMAApplication().getCurrentGym().getName() :
                        getString(R.string.bma_app_name);

                AlarmScheduler.scheduleClassReview(getContext(), resultClass.getId(),
                        appSettings.getMasterLocationId(), gymName, resultClass.getEndDateTime(), value);
            }
            Visit[] visits = new Visit[]{visit};
            classObject.setVisits(visits);

            classObject.setStatus(new Status(2, ""));

            if (classObject.getCapacity() > 0) {
                classObject.setNumberRegistered(classObject.getNumberRegistered() + 1);
            }

            // Geofence work
            if (context != null && CalendarPermissions.Companion.hasLocationAccess(context)) {
                Intent geofenceIntent = new Intent(getContext(), GeofenceRegistrationReceiver.class);
                geofenceIntent.setAction("com.weldaza.akrfitness.GEOFENCE_REGISTER");
                context.sendBroadcast(geofenceIntent);
            }
        } else {
            trackBookingEvent("failed", response.getMergedErrorMessages());
            parameters.put(AnalyticsParams.ErrorMessageParam.INSTANCE.getKey(), response.getMergedErrorMessages());
        }

        // Only classes without merged messages are offered for the calendar. If none qualify,
        // displayWaitlist is true. For example, three returned classes with one carrying messages
        // gives two calendar entries and displayWaitlist false.
        ArrayList<ClassData> addCalendarEvents = new ArrayList<>();
        for (ClassData classData : result) {
            if (classData.getMergedMessages() == null || classData.getMergedMessages().size() == 0) {
                addCalendarEvents.add(classData);
            }
        }

        // Show the booking success dialog; closing it offers to add the booked classes to the calendar
        boolean displayWaitlist = addCalendarEvents.isEmpty();

        // The flag chooses between a bottom sheet and the compose dialog inside dialogView. Both
        // show the sorted results in the gym zone and run the calendar step with the filtered
        // list.
        if (DevelopmentFlags.BOOKING_SUCCESS_BOTTOM_SHEET.isEnabled()) {
            BookingSuccessSheet sheet = new BookingSuccessSheet(
                    new BookingResult.BookingSummaryRequest(result, zoneId),
                    displayWaitlist, false
            );

            BottomSheetUtilsKt.showBookingSuccessSheet(
                    this,
                    sheet,
                    ScheduleClassSignupFragment::returnNull,
                    () -> addClassesToCalendarOnSuccess(addCalendarEvents),
                    this::navigateBackAfterSuccess
            );
        } else {
            BookingSuccessDialog dialog = new BookingSuccessDialog();
            dialog.showResult(new BookingResult.BookingSummaryRequest(result, zoneId), displayWaitlist);

            BookingSuccessDialogKt.inflate(dialogView, dialog, () -> addClassesToCalendarOnDismiss(addCalendarEvents), this::navigateBackAfterSummary);
        }


        AnalyticsTracker.getInstance().trackEvent("AddClientsToClasses", parameters);
    }

    @Override
    public void onProfileEditRequired() {
        trackBookingEvent("failed", "User has missing billing info");
        getDialogHelper().dismissProgressDialog();
        DialogNavigator.showProfileUpdateDialog(
                this,
                getString(R.string.profile_missing_billing_info_title),
                getString(R.string.profile_missing_billing_info),
                getString(R.string.profile_missing_billing_info_button),
                getString(R.string.not_now),
                RESULT_ACTION_KEY_UPDATE_BILLING_INFO
        );
    }

    @Override
    public void onSessionReady(AllowCreateProfileResult result) {
        trackBookingEvent("failed", "User has missing required fields");
        getDialogHelper().dismissProgressDialog();
        if (result.isMissingRequiredFields()) {
            DialogNavigator.showProfileUpdateDialog(
                    this,
                    getString(R.string.profile_missing_required_fields_title),
                    getString(R.string.profile_missing_required_fields),
                    getString(R.string.profile_missing_required_fields_button),
                    getString(R.string.not_now),
                    RESULT_ACTION_KEY_UPDATE_PROFILE
            );
        } else {
            DialogNavigator.showCompleteProfileDialog(
                    this,
                    result.getTitle(),
                    result.getMessage(),
                    CallToCompleteProfileFragment.Action.BOOK
            );
        }
    }

    /*
     *   H E L P E R    M E T H O D S
     */

    /**
     * Reattaches this fragment's listeners to a restored picker dialog.
     */
    @SuppressWarnings("unchecked")
    protected void attachDialogListeners(DialogFragment dialog) {
        if (dialog instanceof MaterialDatePicker) {
            bindDateRangePicker((MaterialDatePicker<Pair<Long, Long>>) dialog);
        } else if (dialog instanceof EveryPickerDialog) {
            EveryPickerDialog everyPicker = (EveryPickerDialog) dialog;
            everyPicker.setListener(everyPickerListener);
        } else if (dialog instanceof DayPickerDialog) {
            DayPickerDialog dayPicker = (DayPickerDialog) dialog;
            dayPicker.setListener(dayPickerListener);
        }
    }
}
