/*
 * Wraps the fragment_date_picker layout in a binding that holds its root ConstraintLayout and its
 * DatePicker child. Both inflate overloads inflate the layout and hand the root to bind, which
 * finds the picker by ID and builds the binding, so bind is the one place where views are looked
 * up.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.akrfitness.R;

public final class DatePickerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final DatePicker datePicker;

    @NonNull
    public final ConstraintLayout container;

    /**
     * Private so that instances come only from bind, which has already checked that every view is
     * present.
     */
    private DatePickerBinding(@NonNull ConstraintLayout rootView, @NonNull DatePicker datePicker,
                              @NonNull ConstraintLayout container) {
        this.rootView = rootView;
        this.datePicker = datePicker;
        this.container = container;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static DatePickerBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root keeps no parent layout params until the caller
        // adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DatePickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                            boolean attachToParent) {
        // Passing false and then calling addView ourselves lets bind receive the layout's own root
        // rather than the parent, which inflate returns when attaching; parent must be non-null
        // whenever attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_date_picker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DatePickerBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block acts as a single failure exit: any absent view records its ID and
        // breaks out to the throw below.
        missingId: {
            DatePicker datePicker = ViewBindings.findChildViewById(rootView, R.id.datePicker);
            if (datePicker == null) {
                id = R.id.datePicker;
                break missingId;
            }

            // The container field is the root view itself, so a root that is not a
            // ConstraintLayout fails with a ClassCastException here.
            ConstraintLayout container = (ConstraintLayout) rootView;

            return new DatePickerBinding((ConstraintLayout) rootView, datePicker, container);
        }
        // Turns the numeric ID into its resource name so the exception message names the absent
        // view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
