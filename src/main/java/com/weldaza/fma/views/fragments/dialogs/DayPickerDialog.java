/*
 * Shows the given day labels as a multi-choice list, starting from the selection passed to
 * newInstance. Ticks go into a working copy, checked. OK copies them back into the stored
 * selection and tells the listener, while Cancel leaves both untouched.
 */
package com.weldaza.fma.views.fragments.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/** Picks the days of the week a recurring booking takes; the listener hears the days and which of them are chosen. */
public class DayPickerDialog extends DialogFragment {
    public interface DayPickerListener {
        void onDaysSelected(String[] days, boolean[] daysSelected);
    }

    private static final String ARG_TITLE = "title";
    private static final String ARG_DAYS = "days";
    private static final String ARG_SELECTED = "selected";
    private DayPickerListener listener;

    public static DayPickerDialog newInstance(@StringRes int title, String[] days, boolean[] selected, DayPickerListener listener) {
        DayPickerDialog dialog = new DayPickerDialog();
        Bundle args = new Bundle();
        args.putInt(ARG_TITLE, title);
        // Cloned so that later changes to the caller's arrays cannot alter what the dialog shows.
        // days and selected must be the same length, since checked is indexed by the list
        // position.
        args.putStringArray(ARG_DAYS, days.clone());
        args.putBooleanArray(ARG_SELECTED, selected.clone());
        dialog.setArguments(args);
        dialog.listener = listener;
        return dialog;
    }

    public void setListener(DayPickerListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] days = requireArguments().getStringArray(ARG_DAYS);
        boolean[] chosen = requireArguments().getBooleanArray(ARG_SELECTED);
        // A working copy, so a cancelled dialog leaves chosen as it was.
        boolean[] checked = chosen.clone();
        return new AlertDialog.Builder(requireContext())
                .setTitle(requireArguments().getInt(ARG_TITLE))
                .setMultiChoiceItems(days, checked, (d, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton(android.R.string.ok, (d, w) -> {
                    // shown again, the picker starts from this choice
                    System.arraycopy(checked, 0, chosen, 0, checked.length);
                    if (listener != null) {
                        // Copied again, so the listener may keep or change the arrays without
                        // touching the dialog's own state.
                        listener.onDaysSelected(days.clone(), checked.clone());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
