/*
 * Shows a view model's location text in a TextView under a ConstraintLayout root, using Android
 * data binding. Setting the view model or a change to its LiveData sets bits in a dirty-flag mask
 * and requests a rebind. executeBindings then takes and clears that mask, observes the current
 * LiveData and writes its value into the text view. Reads and writes of the mask are synchronized
 * on the instance.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.weldaza.akrfitness.R;
import com.weldaza.fma.feature.book.presentation.viewmodel.ClassLocationViewModel;

public class ClassLocationBindingImpl extends ClassLocationBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The header view is mapped to slot 2 of the bindings array, which the private constructor
        // passes to the base class.
        sViewsWithIds.put(R.id.location_header, 2);
    }

    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    // status bit expressed as a long
    private long dirtyFlags = -1L;

    public ClassLocationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 3 is the number of view slots to fill: slot 0 is the root layout and slot 2 the
        // header.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ClassLocationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable local fields, matching the single LiveData observed
        // under id 0.
        super(bindingComponent, root, 1, (TextView) bindings[2], (TextView) bindings[1]);
        this.locationText.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets bit 0x4 so the first pass runs the binding path even with no view model set.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces any pending bits with 0x4; that bit alone still passes the 0x7 test in
            // executeBindings.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Local field 0 is the LiveData registered by updateLiveDataRegistration(0, ...)
                // in executeBindings.
                return onDataChanged((LiveData<String>) object, fieldId);
        }
        return false;
    }

    private boolean onDataChanged(LiveData<String> Data, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    // Returning true makes the base class schedule a rebind for the new value.
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 12 maps to the view model; any other id returns false and changes
        // nothing.
        if (12 == variableId) {
            setViewModel((ClassLocationViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ClassLocationViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing under the lock means a change arriving mid-binding sets fresh
            // bits and triggers another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        ClassLocationViewModel viewModel = this.viewModel;
        java.lang.String viewModelDataValue = null;
        androidx.lifecycle.LiveData<String> viewModelData = null;

        if ((dirtyFlags & 0x7L) != 0L) {

            if (viewModel != null) {
                viewModelData = viewModel.getLocationText();
            }
            // This runs even when viewModelData is null, which drops the observer on any earlier
            // LiveData. For example, setting a null view model unregisters it and leaves the value
            // null.
            updateLiveDataRegistration(0, viewModelData);


            if (viewModelData != null) {
                viewModelDataValue = viewModelData.getValue();
            }
        }
        if ((dirtyFlags & 0x7L) != 0L) {
            // A null value clears the text.
            TextViewBindingAdapter.setText(this.locationText, viewModelDataValue);
        }
    }
    /* flag mapping
        flag 0 (0x1): viewModel.locationText
        flag 1 (0x2): viewModel
        flag 2 (0x4): null
    flag mapping end*/
}
