/*
 * Builds two side-by-side NumberPickers, one over R.array.every_amount and one over
 * R.array.every_types. Each starts on the value passed in, or on its first entry. On OK the chosen
 * strings are written back into the arguments and passed to the listener; Cancel changes nothing.
 */
package com.weldaza.fma.views.fragments.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.weldaza.akrfitness.R;

import java.util.Arrays;

/** Picks how often a recurring booking repeats: an amount (R.array.every_amount) of a unit (R.array.every_types). */
public class EveryPickerDialog extends DialogFragment {
    public interface EveryPickerListener {
        void onEverySelected(String everyType, String everyAmount);
    }

    private static final String ARG_TITLE = "title";
    private static final String ARG_AMOUNT = "amount";
    private static final String ARG_TYPE = "type";
    private EveryPickerListener listener;

    /**
     * Takes the amount before the type, while the listener receives the type before the amount.
     */
    public static EveryPickerDialog newInstance(@StringRes int title, String everyAmount, String everyType, EveryPickerListener listener) {
        EveryPickerDialog dialog = new EveryPickerDialog();
        Bundle args = new Bundle();
        args.putInt(ARG_TITLE, title);
        args.putString(ARG_AMOUNT, everyAmount);
        args.putString(ARG_TYPE, everyType);
        dialog.setArguments(args);
        dialog.listener = listener;
        return dialog;
    }

    public void setListener(EveryPickerListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        String[] amounts = getResources().getStringArray(R.array.every_amount);
        String[] types = getResources().getStringArray(R.array.every_types);
        NumberPicker amount = picker(amounts, args.getString(ARG_AMOUNT));
        NumberPicker type = picker(types, args.getString(ARG_TYPE));
        LinearLayout pickers = new LinearLayout(requireContext());
        // A width of 0 with a weight of 1 for each picker splits the row evenly between the two.
        pickers.addView(amount, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        pickers.addView(type, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return new AlertDialog.Builder(requireContext())
                .setTitle(args.getInt(ARG_TITLE))
                .setView(pickers)
                .setPositiveButton(android.R.string.ok, (d, w) -> {
                    // shown again, the picker starts from this choice
                    args.putString(ARG_AMOUNT, amounts[amount.getValue()]);
                    // args is the Bundle returned by requireArguments, so these writes replace the
                    // values newInstance stored.
                    args.putString(ARG_TYPE, types[type.getValue()]);
                    if (listener != null) {
                        // Picker values are indexes into the arrays, so the displayed strings are
                        // looked up: a value of 2 over amounts gives amounts[2].
                        listener.onEverySelected(types[type.getValue()], amounts[amount.getValue()]);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    /**
     * Builds a picker whose values 0 to n-1 index into values and are displayed as those strings.
     */
    private NumberPicker picker(String[] values, String selected) {
        NumberPicker picker = new NumberPicker(requireContext());
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        // indexOf gives -1 for a value that is not in the array, or for null, and max turns that
        // into 0. With values ["1","2","3"] and selected "5", the picker starts on "1".
        picker.setValue(Math.max(0, Arrays.asList(values).indexOf(selected)));
        return picker;
    }
}
