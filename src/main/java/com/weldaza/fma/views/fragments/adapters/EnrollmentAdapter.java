/*
 * Adapter of the Book tab's enrollments. It reuses the appointment row layout and passes no
 * section namer. Each row shows the class name, then the date range, with the instructor after it
 * when there is one.
 */
package com.weldaza.fma.views.fragments.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weldaza.akrfitness.R;
import com.weldaza.fma.model.ClassSchedule;

import java.util.List;

import datetime.DateFormatPatterns;
import datetime.DateFormatUtils;

/** The enrollments (workshops, series) of the Book tab: name, then dates and instructor. */
public class EnrollmentAdapter extends HeaderedListAdapter<ClassSchedule> {

    public EnrollmentAdapter(Context context, List<ClassSchedule> items) {
        super(context, items, null);
    }

    @Override
    protected int getItemLayout(int itemViewType) {
        return R.layout.appointment_row;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(int viewType, View view) {
        return new EnrollmentViewHolder(view);
    }

    @Override
    protected void bindItem(int position, RecyclerView.ViewHolder holder, int itemViewType) {
        // The row item is cast to ClassSchedule, and its class description must be present for the
        // name.
        ClassSchedule schedule = (ClassSchedule) getItem(position);
        EnrollmentViewHolder row = (EnrollmentViewHolder) holder;
        row.nameText.setText(schedule.getClassDescription().getName());
        // The start and end dates are formatted together by the date-range helper using the app's
        // date pattern.
        String dates = DateFormatUtils.formatEnrollmentDateRange(schedule.getStartDate(), schedule.getEndDate(), DateFormatPatterns.datePattern());
        // Without staff, only the dates show. With staff, the shared row format puts the dates
        // before the name, which is the reverse of ClassListAdapter's order (instructor first).
        row.detailText.setText(schedule.getStaff() == null ? dates
                : getContext().getString(R.string.class_list_row_details, dates, schedule.getStaff().getName()));
    }

    @Override
    protected CharSequence getFooterText() {
        // No footer text is given.
        return null;
    }

    private class EnrollmentViewHolder extends HeaderedListAdapter<ClassSchedule>.ItemViewHolder {
        final TextView nameText;
        final TextView detailText;

        EnrollmentViewHolder(View view) {
            super(view);
            // The name goes to the platform's text1 view, and the detail line goes to the
            // appointment row's description view.
            nameText = view.findViewById(android.R.id.text1);
            detailText = view.findViewById(R.id.appointment_description);
        }
    }
}
