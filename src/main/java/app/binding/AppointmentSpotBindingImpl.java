/*
 * Data binding for a spot row driven by a ClassReservationViewModel: it shows the selected spot's
 * icon and label and forwards reserve-button clicks to the view model. Three dirty bits record
 * what changed: 1 when the observed spot LiveData emits, 2 when a new view model is set, and 4 on
 * invalidateAll. executeBindings snapshots and clears those bits, rereads the spot data when any
 * of them is set, and pushes icon and text to the views. The click listener is attached only on a
 * full invalidation, and clicks reach onClick, which calls the view model only when one is
 * present.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import com.weldaza.akrfitness.R;
import com.weldaza.fma.feature.book.presentation.viewmodel.ClassReservationViewModel;
import com.weldaza.fma.feature.home.presentation.SpotLabel;
import com.mindbodyonline.pickaspot.ui.coil.CoilSvgKtxKt;

import callback.BindingClickListener;

public class AppointmentSpotBindingImpl extends ClassLocationBinding implements BindingClickListener.ClickHandler {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The divider has an ID but no binding tag, so this map places it at index 4 of the array
        // that mapBindings fills; the tagged views take indices 0 to 3.
        sViewsWithIds.put(R.id.divider, 4);
    }

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    private final com.google.android.material.button.MaterialButton reserveButton;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public AppointmentSpotBindingImpl(
            @Nullable androidx.databinding.DataBindingComponent bindingComponent,
            @NonNull View root
    ) {
        // mapBindings returns an array of 5 slots, one per view at indices 0 to 4, which the
        // private constructor casts into typed fields.
        this(
                bindingComponent,
                root,
                mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds)
        );
    }

    private AppointmentSpotBindingImpl(
            androidx.databinding.DataBindingComponent bindingComponent,
            View root,
            Object[] bindings
    ) {
        // The 1 passed up is the number of observed local fields, matching the single spot
        // LiveData registered at slot 0 in executeBindings.
        super(
                bindingComponent,
                root,
                1,
                (com.google.android.material.divider.MaterialDivider) bindings[4],
                (android.widget.ImageView) bindings[1],
                (android.widget.TextView) bindings[2]
        );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The tags that mapBindings used to locate these views are cleared once the typed
        // references are held.
        this.rootLayout.setTag(null);
        this.reserveButton = (com.google.android.material.button.MaterialButton) bindings[3];
        this.reserveButton.setTag(null);
        this.spotIcon.setTag(null);
        this.spotLabel.setTag(null);
        setRootTag(root);
        // One listener instance is created here and reused each time a rebind attaches it.
        mCallback1 = new BindingClickListener(this, 1);
        // Sets the dirty bits to 4, so the first executeBindings attaches the click listener and
        // loads the initial spot state.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onSpotDataChanged((androidx.lifecycle.MutableLiveData<com.weldaza.fma.feature.home.presentation.SpotLabel>) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The bits are copied and zeroed under the lock, so changes that arrive while the views
        // are being updated are kept for the next pass rather than lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String spotIconUrlOrNullSpotLabelGetLabelRootGetContextGetStrin = null;
        SpotLabel spotLabelValue = null;
        LiveData<SpotLabel> viewModelSpotData = null;
        boolean isLabelNull = false;
        ClassReservationViewModel viewModel = mViewModel;
        java.lang.String viewModelSpotGetLabelRootGetContextGetStringLabelSelectY = null;
        java.lang.String spotIconUrlOrNull = null;

        // Mask 7 covers bits 1, 2 and 4, so any change reloads the spot. For example, after
        // setViewModel alone dirtyFlags is 2, 2 & 7 is nonzero, and the label and icon are
        // refreshed.
        if ((dirtyFlags & 7L) != 0) {
            if (viewModel != null) {
                // read viewModel.getSpotData()
                viewModelSpotData = viewModel.getSpotData();
            }
            // Registering even a null LiveData replaces the observer held at slot 0, so switching
            // view models stops updates from the old spot data.
            updateLiveDataRegistration(0, viewModelSpotData);

            if (viewModelSpotData != null) {
                // read viewModel.getSpotData().getValue()
                spotLabelValue = viewModelSpotData.getValue();
            }

            if (spotLabelValue != null) {
                // read spotData.getValue().getIconUrlOrNull()
                spotIconUrlOrNull = spotLabelValue.getIconUrlOrNull();
                // read spotData.getValue().getLabel(rootinflatecontext)
                spotIconUrlOrNullSpotLabelGetLabelRootGetContextGetStrin = spotLabelValue.getLabel(getRoot().getContext());
            }
            // read spotData.getValue().getLabel(rootinflatecontext) == null
            isLabelNull = (spotIconUrlOrNullSpotLabelGetLabelRootGetContextGetStrin) == (null);
            if ((dirtyFlags & 7L) != 0) {
                if (isLabelNull) {
                    dirtyFlags |= 16L;
                } else {
                    dirtyFlags |= 8L;
                }
            }
        }
        if ((dirtyFlags & 7L) != 0) {
            // without a label the "select your spot" prompt is shown
            viewModelSpotGetLabelRootGetContextGetStringLabelSelectY = isLabelNull ? getRoot().getContext().getString(R.string.label_select_your_spot) : spotIconUrlOrNullSpotLabelGetLabelRootGetContextGetStrin;
        }
        // Only invalidateAll sets bit 4, so the listener is attached once per full invalidation
        // and not on every data change.
        if ((dirtyFlags & 4L) != 0) {
            this.reserveButton.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 7L) != 0) {
            // The select-a-spot drawable is passed alongside the icon URL, which is null when the
            // view model, its LiveData or the spot value is missing.
            CoilSvgKtxKt.loadSvg(this.spotIcon, spotIconUrlOrNull, getRoot().getContext().getDrawable(R.drawable.ic_select_a_spot));
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.spotLabel, viewModelSpotGetLabelRootGetContextGetStringLabelSelectY);
        }
    }

    @Override
    public final void onClick(int callbackArg_0, android.view.View callbackArg_1) {
        ClassReservationViewModel viewModel = mViewModel;
        boolean viewModelJavaLangObjectNull = false;

        // With no view model set, the click does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.onSelectSpotClick();
        }
    }

    /**
     * Starts with every bit set, but the constructor's call to invalidateAll overwrites it with 4
     * before any binding pass runs.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public void setViewModel(@Nullable com.weldaza.fma.feature.book.presentation.viewmodel.ClassReservationViewModel ViewModel) {
        mViewModel = ViewModel;
        synchronized (this) {
            // Bit 2 makes the next executeBindings reread the spot data from the new view model
            // and move the observer to it.
            mDirtyFlags |= 0x2L;
        }
        // 12 is the same variable ID that setVariable routes to this method.
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero bit means a change has not yet been written to the views.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only ID 12 is handled; any other ID returns false, so the caller learns the variable
        // does not belong to this layout.
        if (12 == variableId) {
            setViewModel((com.weldaza.fma.feature.book.presentation.viewmodel.ClassReservationViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    private boolean onSpotDataChanged(androidx.lifecycle.MutableLiveData<com.weldaza.fma.feature.home.presentation.SpotLabel> ViewModelSpotData, int fieldId) {
        // Field ID 0 is the only change this handler marks dirty; returning true tells the base
        // class a rebind is needed.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
}
