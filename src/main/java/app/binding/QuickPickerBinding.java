/*
 * Binds the dialog_quick_picker layout's views to typed fields so callers reach them without
 * repeated lookups. Both inflate overloads inflate the layout detached, optionally add it to the
 * parent, then hand the root to bind. bind looks up each required child by ID in a fixed order,
 * wraps the empty-state and selected-location children in their own bindings, and fails on the
 * first one it cannot find. The root view must be a LinearLayout, because bind casts it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.akrfitness.R;

public final class QuickPickerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EmptyStateBinding emptyLayout;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final FrameLayout loading;

    @NonNull
    public final Button pickerOtherLocations;

    @NonNull
    public final QuickPickerItemBinding selectedLocationView;

    private QuickPickerBinding(@NonNull LinearLayout rootView, @NonNull EmptyStateBinding emptyLayout,
            @NonNull RecyclerView list, @NonNull FrameLayout loading,
            @NonNull Button pickerOtherLocations, @NonNull QuickPickerItemBinding selectedLocationView) {
        this.rootView = rootView;
        this.emptyLayout = emptyLayout;
        this.list = list;
        this.loading = loading;
        this.pickerOtherLocations = pickerOtherLocations;
        this.selectedLocationView = selectedLocationView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static QuickPickerBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the caller must add the returned root to a view hierarchy
        // itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static QuickPickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false makes inflate return the layout's own root rather than the parent, so bind
        // searches the right view; attaching is done separately below.
        View root = inflater.inflate(R.layout.dialog_quick_picker, parent, false);
        // When attachToParent is true, parent must be non-null, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static QuickPickerBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this labeled block with id still holding the ID it was
        // searching for, so one error path below serves all five views.
        missingId: {
            id = R.id.emptyLayout;
            View emptyLayout = ViewBindings.findChildViewById(rootView, R.id.emptyLayout);
            if (emptyLayout == null) {
                break missingId;
            }
            EmptyStateBinding binding_emptyLayout = EmptyStateBinding.bind(emptyLayout);

            id = R.id.list;
            RecyclerView list = ViewBindings.findChildViewById(rootView, R.id.list);
            if (list == null) {
                break missingId;
            }

            id = R.id.loading;
            FrameLayout loading = ViewBindings.findChildViewById(rootView, R.id.loading);
            if (loading == null) {
                break missingId;
            }

            id = R.id.pickerOtherLocations;
            Button pickerOtherLocations = ViewBindings.findChildViewById(rootView, R.id.pickerOtherLocations);
            if (pickerOtherLocations == null) {
                break missingId;
            }

            id = R.id.selectedLocationView;
            View selectedLocationView = ViewBindings.findChildViewById(rootView, R.id.selectedLocationView);
            if (selectedLocationView == null) {
                break missingId;
            }
            // The nested binding resolves its own children and may itself throw if one of them is
            // missing.
            QuickPickerItemBinding binding_selectedLocationView = QuickPickerItemBinding.bind(selectedLocationView);

            // The cast throws ClassCastException if the root passed to bind is not a LinearLayout.
            return new QuickPickerBinding((LinearLayout) rootView, binding_emptyLayout, list, loading,
                    pickerOtherLocations, binding_selectedLocationView);
        }
        // Turns the numeric ID into its resource name so the exception message names the missing
        // view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
