/*
 * Adapter of the legacy class lists, grouped into sections by the SectionNamer it is given.
 * setItems replaces all items. setStaffFilter stores the chosen instructors' ids and rebuilds the
 * displayed rows, while filterItems keeps only the classes of those ids. getFilter hands out a
 * filter only while ids are set. bindItem fills each row with the start time, the name and a line
 * joining the instructor with the spaces left. findFirstAvailablePosition finds the row of the
 * next upcoming class.
 */
package com.weldaza.fma.views.fragments.adapters;

import android.content.Context;
import android.view.View;
import android.widget.Filter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mindbodyonline.domain.ClassTypeObject;
import com.mindbodyonline.domain.Staff;
import com.weldaza.akrfitness.R;

import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;

import datetime.DateFormatPatterns;

/**
 * The classes of a legacy schedule list under their section headers (day or instructor): time, name, instructor and
 * spaces; a staff filter keeps the classes of the chosen instructors.
 */
public class ClassListAdapter extends HeaderedListAdapter<ClassTypeObject> {
    /**
     * Ids of the chosen instructors. An empty list means no staff filtering.
     */
    private final List<Long> staffFilter = new ArrayList<>();

    /** Answers every item: the staff filter then decides ({@link #filterItems}). */
    private final Filter staffItemFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            return new FilterResults();
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
        }
    };

    public ClassListAdapter(@NonNull Context context, SectionNamer<ClassTypeObject> sectionNamer) {
        // Starts with an empty list, and rows arrive through setItems.
        super(context, new ArrayList<>(), sectionNamer);
    }

    /** Shows [items] (every page loaded) in place of the list. */
    public void setItems(List<ClassTypeObject> items) {
        // Clearing before adding keeps a class from showing twice when the same classes are passed
        // again.
        clearItems();
        addItems(items);
    }

    /** Keeps the classes of [staff]; none (or null) shows every class. */
    public void setStaffFilter(List<Staff> staff) {
        staffFilter.clear();
        if (staff != null) {
            for (Staff person : staff) {
                // Only ids are kept, so any Staff objects sharing an id match the same classes.
                staffFilter.add(person.getId());
            }
        }
        // Rebuild first and then notify, so the redrawn list already reflects the new filter.
        rebuildDisplayedItems();
        notifyDataSetChanged();
    }

    /** The row of the first class not yet started nor cancelled (0 when none). */
    public int findFirstAvailablePosition() {
        ZonedDateTime now = ZonedDateTime.now();
        // Positions count section headers too, and only class rows are tested. With a header at 0
        // and an upcoming class at 1, the result is 1.
        for (int position = 0; position < getItemCount(); position++) {
            Object item = getItem(position);
            if (item instanceof ClassTypeObject) {
                ClassTypeObject classType = (ClassTypeObject) item;
                // A class without a start time is skipped, as is one starting at exactly this
                // instant.
                if (!classType.isCancelled() && classType.getStartDateTime() != null && classType.getStartDateTime().isAfter(now)) {
                    return position;
                }
            }
        }
        // Also 0 when every class has started or is cancelled.
        return 0;
    }

    @Override
    public Filter getFilter() {
        // asked by the base class's constructor too, before this class's fields are set
        return staffFilter == null || staffFilter.isEmpty() ? null : staffItemFilter;
    }

    @Override
    protected ArrayList<ClassTypeObject> filterItems(ArrayList<ClassTypeObject> allItems) {
        ArrayList<ClassTypeObject> kept = new ArrayList<>();
        for (ClassTypeObject classType : allItems) {
            // While a filter is set, a class without staff is dropped. With filter {7}, classes
            // taught by staff 7 stay, and those by staff 9 or by nobody go.
            if (classType.getStaff() != null && staffFilter.contains(classType.getStaff().getId())) {
                kept.add(classType);
            }
        }
        return kept;
    }

    @Override
    protected int getItemLayout(int itemViewType) {
        return R.layout.class_list_row;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(int viewType, View view) {
        return new ClassViewHolder(view);
    }

    @Override
    protected void bindItem(int position, RecyclerView.ViewHolder holder, int itemViewType) {
        ClassTypeObject classType = (ClassTypeObject) getItem(position);
        ClassViewHolder row = (ClassViewHolder) holder;
        // A missing start time shows an empty time cell.
        row.timeText.setText(classType.getStartDateTime() == null ? ""
                : classType.getStartDateTime().format(DateFormatPatterns.timeFormatter()));
        row.nameText.setText(classType.getName());
        String staffName = classType.getStaff() == null ? "" : classType.getStaff().getName();
        String spaces;
        // Cancelled takes precedence over full. Otherwise 12 registered of 12 shows full, and 9 of
        // 12 formats 3 spaces out of 12.
        if (classType.isCancelled()) {
            spaces = getContext().getString(R.string.class_cancelled);
        } else if (classType.getNumberRegistered() >= classType.getCapacity()) {
            spaces = getContext().getString(R.string.class_full);
        } else {
            spaces = getContext().getString(R.string.class_spots_available_out_of,
                    classType.getCapacity() - classType.getNumberRegistered(), classType.getCapacity());
        }
        // The detail line puts the instructor (empty if none) first, then the spaces text.
        row.detailText.setText(getContext().getString(R.string.class_list_row_details, staffName, spaces));
    }

    @Override
    protected CharSequence getFooterText() {
        // No footer text is given.
        return null;
    }

    private class ClassViewHolder extends HeaderedListAdapter<ClassTypeObject>.ItemViewHolder {
        final TextView timeText;
        final TextView nameText;
        final TextView detailText;

        ClassViewHolder(View view) {
            super(view);
            timeText = view.findViewById(R.id.class_list_time);
            nameText = view.findViewById(android.R.id.text1);
            detailText = view.findViewById(R.id.class_list_details);
        }
    }
}
