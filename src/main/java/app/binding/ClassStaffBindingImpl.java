/*
 * Data binding for a staff header row backed by a ClassStaffViewModel: it shows a title string,
 * sets a flag icon from a Boolean, and sends clicks on the title container to the view model. Each
 * input has its own dirty bit: 1 for the flag LiveData, 2 for the title LiveData, 4 for a new view
 * model and 8 for invalidateAll. executeBindings tests masks over these bits, so an emission from
 * one LiveData rereads and redraws only its own view. Observers registered in executeBindings feed
 * changes back through onFieldChange.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weldaza.akrfitness.R;

import adapters.BindingAdapters;
import callback.BindingClickListener;

public class ClassStaffBindingImpl extends CapacityInfoBinding implements BindingClickListener.ClickHandler {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.staff_header, 4);
        // The header text and the icon view are reached by ID at indices 4 and 5; the tagged views
        // fill indices 0 to 3.
        sViewsWithIds.put(R.id.staff_icon, 5);
    }

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    public ClassStaffBindingImpl(
            @Nullable androidx.databinding.DataBindingComponent bindingComponent,
            @NonNull View root
    ) {
        this(
                bindingComponent,
                root,
                mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds)
        );
    }

    private ClassStaffBindingImpl(
            androidx.databinding.DataBindingComponent bindingComponent,
            View root,
            Object[] bindings
    ) {
        // Two observed local fields: slot 0 holds the flag LiveData and slot 1 holds the title
        // LiveData.
        super(
                bindingComponent,
                root,
                2,
                (android.widget.TextView) bindings[4],
                (androidx.compose.ui.platform.ComposeView) bindings[5],
                (android.widget.TextView) bindings[2],
                (android.widget.TextView) bindings[3],
                (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
        );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        this.flagIcon.setTag(null);
        this.titleContainer.setTag(null);
        setRootTag(root);
        // One listener instance is created here and reused whenever a full invalidation attaches
        // it.
        mCallback2 = new BindingClickListener(this, 1);
        // Bit 8 makes the first pass attach the click listener and read both LiveData values.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onFlagChanged((androidx.lifecycle.MediatorLiveData<java.lang.Boolean>) object, fieldId);
            case 1:
                return onTitleChanged((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the bits under the lock keeps changes that arrive during the update
        // for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.weldaza.fma.feature.book.presentation.viewmodel.ClassStaffViewModel viewModel = mViewModel;
        androidx.lifecycle.LiveData<java.lang.String> viewModelTitle = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelH = null;
        java.lang.Boolean javaLangBooleanValueOfViewModelHGetValue = null;
        java.lang.String viewModelTitleGetValue = null;

        if ((dirtyFlags & 15L) != 0) {
            // Mask 13 is bits 1, 4 and 8, so the flag is reread for a flag emission, a new view
            // model or a full invalidation, but not for a title change. For example, a title
            // emission leaves dirtyFlags at 2, and 2 & 13 is 0.
            if ((dirtyFlags & 13L) != 0) {
                if (viewModel != null) {
                    viewModelH = viewModel.getFlag();
                }
                updateLiveDataRegistration(0, viewModelH);
                if (viewModelH != null) {
                    javaLangBooleanValueOfViewModelHGetValue = viewModelH.getValue();
                }
            }
            // Mask 14 is bits 2, 4 and 8, the title's counterpart of the flag mask.
            if ((dirtyFlags & 14L) != 0) {
                if (viewModel != null) {
                    viewModelTitle = viewModel.getTitle();
                }
                updateLiveDataRegistration(1, viewModelTitle);
                if (viewModelTitle != null) {
                    viewModelTitleGetValue = viewModelTitle.getValue();
                }
            }
        }
        if ((dirtyFlags & 14L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, viewModelTitleGetValue);
        }
        if ((dirtyFlags & 13L) != 0) {
            // The Boolean is passed exactly as read, so bindFlag receives null when there is no
            // view model or no flag value.
            BindingAdapters.bindFlag(this.flagIcon, javaLangBooleanValueOfViewModelHGetValue);
        }
        // Only invalidateAll sets bit 8, so the listener is attached on full invalidations only.
        if ((dirtyFlags & 8L) != 0) {
            this.titleContainer.setOnClickListener(mCallback2);
        }
    }

    @Override
    public final void onClick(int callbackArg_0, android.view.View callbackArg_1) {
        com.weldaza.fma.feature.book.presentation.viewmodel.ClassStaffViewModel viewModel = mViewModel;
        boolean viewModelJavaLangObjectNull = false;

        // With no view model set, the click does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.onTitleClick();
        }
    }

    /**
     * Starts with every bit set, but the constructor's call to invalidateAll replaces it with 8
     * before any pass runs.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public void setViewModel(@Nullable com.weldaza.fma.feature.book.presentation.viewmodel.ClassStaffViewModel ViewModel) {
        mViewModel = ViewModel;
        synchronized (this) {
            // Bit 4 falls inside both masks, so a new view model rereads both title and flag and
            // moves both observers to its LiveData.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only ID 12 is handled; other IDs report false.
        if (12 == variableId) {
            setViewModel((com.weldaza.fma.feature.book.presentation.viewmodel.ClassStaffViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Runs when the flag LiveData at slot 0 emits; bit 1 then limits the next pass to the flag
     * icon.
     */
    private boolean onFlagChanged(androidx.lifecycle.MediatorLiveData<java.lang.Boolean> ViewModelH, int fieldId) {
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

    /**
     * Runs when the title LiveData at slot 1 emits; bit 2 then limits the next pass to the title
     * text.
     */
    private boolean onTitleChanged(androidx.lifecycle.LiveData<java.lang.String> ViewModelTitle, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
}
