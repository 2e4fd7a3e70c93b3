/*
 * Lays the labels over a NumberPicker whose values are their indexes, starting on the selected
 * label. OK reports the label under the picker together with its index. With an empty list the
 * picker is left unset and OK reports nothing.
 */
package com.weldaza.fma.views.fragments.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

/** Picks one of a list of labels (an appointment's start time); the listener hears the label chosen and its index. */
public class NumberPickerDialog extends DialogFragment {
    public interface PickerListener {
        void onValueChange(NumberPicker picker, String label, int value);
    }

    private static final String ARG_TITLE = "title";
    private static final String ARG_LABELS = "labels";
    private static final String ARG_SELECTED = "selected";
    private PickerListener listener;

    public static NumberPickerDialog newInstance(@StringRes int title, List<String> labels, String selected, PickerListener listener) {
        NumberPickerDialog dialog = new NumberPickerDialog();
        Bundle args = new Bundle();
        args.putInt(ARG_TITLE, title);
        // Copied into an ArrayList, the list type the Bundle takes, so later changes to the
        // caller's list do not reach the dialog.
        args.putStringArrayList(ARG_LABELS, new ArrayList<>(labels));
        args.putString(ARG_SELECTED, selected);
        dialog.setArguments(args);
        dialog.listener = listener;
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        List<String> labels = requireArguments().getStringArrayList(ARG_LABELS);
        NumberPicker picker = new NumberPicker(requireContext());
        // The range runs from 0 to size - 1, which needs at least one label.
        if (!labels.isEmpty()) {
            picker.setMinValue(0);
            picker.setMaxValue(labels.size() - 1);
            picker.setDisplayedValues(labels.toArray(new String[0]));
            // A selection that is not in the list, or null, gives indexOf -1 and so index 0. With
            // labels ["9:00","9:30","10:00"], "9:30" starts on 1 and "11:00" starts on 0.
            picker.setValue(Math.max(0, labels.indexOf(requireArguments().getString(ARG_SELECTED))));
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(requireArguments().getInt(ARG_TITLE))
                .setView(picker)
                .setPositiveButton(android.R.string.ok, (d, w) -> {
                    // The empty check is repeated here because labels.get would throw on an empty
                    // list.
                    if (listener != null && !labels.isEmpty()) {
                        listener.onValueChange(picker, labels.get(picker.getValue()), picker.getValue());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
