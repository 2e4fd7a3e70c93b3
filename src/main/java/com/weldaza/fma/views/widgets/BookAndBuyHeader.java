/*
 * Fills a header with a location name, an item name, a staff line and a date and time line for a
 * class type, a class enrollment or an appointment. The layout is inflated in the constructor
 * unless index 0 of the BookAndBuyHeader styleable is set to true in XML. In that lazy case
 * inflate() must be called before any initWith method, and each of those methods throws until it
 * is. Each initWith method writes the same four TextViews and joins a time part and a date part
 * with " | ", both formatted through DateFormatUtils.
 */
package com.weldaza.fma.views.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.gym.GymStore;
import com.weldaza.akrfitness.R;
import com.weldaza.fma.Application;
import com.weldaza.fma.StyleableAttributes;
import com.weldaza.fma.core.data.remote.model.GymSettings;
import com.weldaza.fma.model.Appointment;
import com.weldaza.fma.model.ClassSchedule;
import com.weldaza.fma.model.Staff;
import com.weldaza.fma.model.StaffKtxKt;
import com.mindbodyonline.domain.ClassTypeObject;
import datetime.DateFormatPatterns;
import datetime.DateFormatUtils;

public class BookAndBuyHeader extends FrameLayout {

    /**
     * True while the layout is not inflated; the four view fields stay null until it turns false.
     */
    private boolean      isLazyInflate = false;
    private TextView     itemDateTimeView;
    private TextView     staffNameView;
    private TextView     itemNameView;
    private TextView     locationNameView;

    public BookAndBuyHeader(Context context) {
        super(context);
        init(null);
    }

    public BookAndBuyHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public BookAndBuyHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public BookAndBuyHeader(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    private void inflateView() {

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // With attachToRoot set to true the inflated views become children of this header, which
        // is why the lookups below are made on this view.
        inflater.inflate(R.layout.view_book_and_buy_header, this, true);

        locationNameView = (TextView) findViewById(R.id.text_location_name);
        itemNameView = (TextView) findViewById(R.id.text_item_name);
        staffNameView = (TextView) findViewById(R.id.text_staff_name);
        itemDateTimeView = (TextView) findViewById(R.id.text_item_datetime);
    }

    private void init(AttributeSet attrs) {

        isLazyInflate = isLazyInflate(attrs);

        if (!isLazyInflate) inflateView();
    }

    /**
     * Reads index 0 of the styleable as a boolean that defaults to false, so headers created in
     * code or without the attribute inflate at once; the TypedArray is recycled even if the read
     * throws.
     */
    private boolean isLazyInflate(AttributeSet attrs) {

        boolean isLazy = false;

        if (attrs != null) {
            TypedArray a = getContext().getTheme().obtainStyledAttributes(
                    attrs,
                    StyleableAttributes.BookAndBuyHeader,
                    0, 0);

            try {
                isLazy = a.getBoolean(0, false);
            } finally {
                a.recycle();
            }
        }

        return isLazy;
    }

    /**
     * Does nothing once inflated, so repeated calls never add a second copy of the layout.
     */
    public void inflate() {

        if (!inflated()) {
            isLazyInflate = false;
            inflateView();
        }
    }

    public boolean inflated() {
        return !isLazyInflate;
    }

    /**
     * Leaves the location text unchanged when there is no location, but clears the staff line when
     * there is no staff.
     */
    public void initWithClass(ClassTypeObject schedule) throws RuntimeException {
        if (isLazyInflate) {
            throw new RuntimeException("View not inflated, did you call inflate()?");
        }

        Context context = getContext();
        if (schedule.getLocation() != null) {
            locationNameView.setText(schedule.getLocation().getStudioName());
        }

        itemNameView.setText(schedule.getName());

        if(schedule.getStaff() != null) {
            staffNameView.setText(context.getString(R.string.pos_item_header_staff_name,
                    schedule.getStaff().toString()));
        } else {
            staffNameView.setText(null);
        }
        StringBuilder dateTimeBuilder = new StringBuilder();

        // A class whose time is TBD shows the TBD text instead of a time range, though the date
        // part is still built from the start.
        if(schedule.isClassTimeTBD()) {
            dateTimeBuilder.append(context.getString(R.string.enrollment_time_tbd));
        } else {
            dateTimeBuilder.append(DateFormatUtils.formatClassTimeRange(schedule.getStartDateTime(), schedule.getEndDateTime()));
        }

        dateTimeBuilder.append(" | ")
                .append(DateFormatUtils.formatClassDate(schedule.getStartDateTime(), DateFormatPatterns.datePattern()));

        itemDateTimeView.setText(dateTimeBuilder.toString());
    }
    /**
     * A missing location leaves the old text in place, while a missing description or staff clears
     * its line.
     */
    public void initWithEnrollment(ClassSchedule schedule) throws RuntimeException {

        if (isLazyInflate) {
            throw new RuntimeException("View not inflated, did you call inflate()?");
        }

        Context context = getContext();
        if (schedule.getLocation() != null) {
            locationNameView.setText(schedule.getLocation().getName());
        }

        if (schedule.getClassDescription() != null) {
            itemNameView.setText(schedule.getClassDescription().getName());
        } else {
            itemNameView.setText(null);
        }

        if(schedule.getStaff() != null) {
            staffNameView.setText(context.getString(R.string.pos_item_header_staff_name,
                    schedule.getStaff().getName()));
        } else {
            staffNameView.setText(null);
        }

        StringBuilder dateTimeBuilder = new StringBuilder();

        if(schedule.isTbd()) {
            dateTimeBuilder.append(context.getString(R.string.enrollment_time_tbd));
        } else {
            // The time range is formatted in the gym's time zone from GymStore, while the date
            // part spans the local start and end dates, so a multi-day enrollment shows both
            // dates.
            GymStore gymStore = GymStore.getInstance(context);
            String timezoneId = gymStore.getTimezoneId();
            dateTimeBuilder.append(DateFormatUtils.formatEnrollmentTimeRange(schedule.getStartDateTime(),
                    schedule.getLocalEndTime(),
                    timezoneId));
        }

        dateTimeBuilder.append(" | ")
                .append(DateFormatUtils.formatEnrollmentDateRange(schedule.getLocalStartDate(),
                        schedule.getLocalEndDate(),
                        DateFormatPatterns.datePattern()));

        itemDateTimeView.setText(dateTimeBuilder.toString());
    }

    public void initWithAppointment(Appointment appointment) throws RuntimeException {

        if (isLazyInflate) {
            throw new RuntimeException("View not inflated, did you call inflate()?");
        }

        Context context = getContext();

        GymSettings gymSettings = Application.requireInstance().getCredentialsManager().getSettings();
        // Missing settings or an unset flag count as false, so the end time is shown unless the
        // gym asks to hide the appointment length.
        boolean hideAppointmentLength = gymSettings != null && gymSettings.getHideAppointmentLength() != null ? gymSettings.getHideAppointmentLength() : false;

        if (appointment.getLocation() != null) {
            locationNameView.setText(appointment.getLocation().getName());
        }

        if (appointment.getSessionType() != null) {
            itemNameView.setText(appointment.getSessionType().getName());
        } else {
            itemNameView.setText(null);
        }

        final Staff staff = appointment.getStaff();

        // A missing staff member or an empty full name hides the staff line instead of clearing
        // it, and nothing here sets it visible again on a later call.
        if (staff != null && !StaffKtxKt.fullName(staff).isEmpty()) {
            staffNameView.setText(context.getString(R.string.pos_item_header_staff_name,
                            StaffKtxKt.fullName(staff)));
        } else {
            staffNameView.setVisibility(GONE);
        }

        StringBuilder dateTimeBuilder = new StringBuilder();
        final String timezoneId = GymStore.getInstance(context).getTimezoneId();

        // When the length is hidden a null end time is passed, so the time part is built from the
        // start time alone.
        dateTimeBuilder.append(DateFormatUtils.formatAppointmentTimeRange(
                        appointment.getLocalStartDateTime(),
                        hideAppointmentLength ? null : appointment.getLocalEndDateTime(),
                        timezoneId
                ))
                .append(" | ")
                .append(DateFormatUtils.formatAppointmentDate(appointment.getLocalStartDateTime(), DateFormatPatterns.datePattern()));

        itemDateTimeView.setText(dateTimeBuilder.toString());
    }
}
