package com.weldaza.fma.views.fragments.dialogs;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

/**
 * A date picker limited to a range of months around today.
 */
public class DatePickerDialogFragment extends DialogFragment {
    /** Lets the member pick the month. */
    public static final int SHOW_MONTH = 1;
    /** Lets the member pick the year. */
    public static final int SHOW_YEAR = 2;
    /** The same display flags, by field (day included: the full date is asked for). */
    public static final int FLAG_MONTH = SHOW_MONTH;
    public static final int FLAG_YEAR = SHOW_YEAR;
    public static final int FLAG_DAY = 4;

    private DatePickerDialog.OnDateSetListener onDateSetListener;
    private DialogInterface.OnDismissListener onDismissListener;

    /**
     * @param type The kind of date asked for.
     * @param minOffset The first selectable month, in months from now.
     * @param maxOffset The last selectable month, in months from now.
     */
    public static DatePickerDialogFragment newInstance(int type, int minOffset, int maxOffset, Calendar initialDate,
                                                       int showDateFormat,
                                                       DatePickerDialog.OnDateSetListener onDateSetListener,
                                                       DialogInterface.OnDismissListener onDismissListener) {
        DatePickerDialogFragment fragment = new DatePickerDialogFragment();
        // kept in the arguments, so a fragment re-created on rotation shows the same range and date
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putInt("minOffset", minOffset);
        args.putInt("maxOffset", maxOffset);
        args.putSerializable("initialDate", initialDate);
        args.putInt("showDateFormat", showDateFormat);
        fragment.setArguments(args);
        fragment.onDateSetListener = onDateSetListener;
        fragment.onDismissListener = onDismissListener;
        return fragment;
    }

    public int getType() {
        return requireArguments().getInt("type");
    }

    /** Hands the listener on again to a fragment re-created with its screen. */
    public void setOnDateSetListener(DatePickerDialog.OnDateSetListener onDateSetListener) {
        this.onDateSetListener = onDateSetListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle args = requireArguments();
        Calendar initialDate = (Calendar) args.getSerializable("initialDate");
        int minOffset = args.getInt("minOffset");
        int maxOffset = args.getInt("maxOffset");
        int showDateFormat = args.getInt("showDateFormat");
        Calendar date = initialDate != null ? initialDate : Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(requireContext(), onDateSetListener,
                date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        Calendar min = Calendar.getInstance();
        min.add(Calendar.MONTH, minOffset);
        min.set(Calendar.DAY_OF_MONTH, 1);
        Calendar max = Calendar.getInstance();
        max.add(Calendar.MONTH, maxOffset);
        max.set(Calendar.DAY_OF_MONTH, max.getActualMaximum(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMinDate(min.getTimeInMillis());
        dialog.getDatePicker().setMaxDate(max.getTimeInMillis());
        if ((showDateFormat & SHOW_YEAR) != 0 && (showDateFormat & SHOW_MONTH) == 0) {
            dialog.getDatePicker().setCalendarViewShown(false);
        }
        return dialog;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }
}
