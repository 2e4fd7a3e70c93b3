/*
 * Keeps a class description layout in sync with a ClassDescriptionViewModel by observing six of
 * its LiveData values and pushing them into two text views and two included view_more_text_view
 * bindings. Setters and LiveData callbacks only record what changed as bits in mDirtyFlags and
 * request a rebind. executeBindings later takes and clears those bits, re-reads only the affected
 * LiveData, re-registers their observers and updates the matching views. The included bindings are
 * invalidated, checked for pending work, given the lifecycle owner and executed together with this
 * binding.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weldaza.akrfitness.R;
import com.weldaza.fma.feature.book.presentation.viewmodel.ClassDescriptionViewModel;

/**
 * Binding whose root (slot 0) holds instructor text (slot 1), header text (slot 2) and two
 * included layouts (slots 3 and 4). Eight observed local fields, ids 0 to 7, are dispatched in
 * onFieldChange.
 */
@SuppressWarnings("unchecked")
public class ClassDescriptionBindingImpl extends ClassDescriptionBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Five binding slots: the root, two text views and two includes. setIncludes on slot 0
        // declares that the root contains two view_more_text_view includes in slots 3 and 4, so
        // mapBindings puts their bindings there.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"view_more_text_view", "view_more_text_view"},
            new int[] {3, 4},
            new int[] {R.layout.view_more_text_view,
                R.layout.view_more_text_view});
        // No view is found by id alone; every bound view is located through its binding tag.
        sViewsWithIds = null;
    }

    // Bits 0x1-0x80 mark changed observed fields, 0x100 a new view model, 0x200 a full rebind
    private long mDirtyFlags = -1L;

    public ClassDescriptionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and returns the five views and include bindings in
        // the slot order declared above, which the private constructor casts into fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ClassDescriptionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 8 is the number of local observable fields and must match the ids 0 to 7 used by
        // onFieldChange and updateLiveDataRegistration.
        super(bindingComponent, root, 8
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            , (app.binding.ViewMoreTextBinding) bindings[4]
            , (app.binding.ViewMoreTextBinding) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        // The binding tags on these views were only needed by mapBindings, so they are cleared
        // once the views are captured.
        this.classDescriptionRootView.setTag(null);
        this.classDescriptionHeaderText.setTag(null);
        // Registering the includes as contained bindings makes this binding their parent, so their
        // rebinds go through this one.
        setContainedBinding(this.classDescriptionSubtitle);
        setContainedBinding(this.classDescriptionTitle);
        this.classInstructorText.setTag(null);
        setRootTag(root);
        // A full invalidation at the end of construction makes the first executeBindings set every
        // view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flags are assigned rather than ORed, because 0x200 alone matches every mask
                // tested in executeBindings.
                mDirtyFlags = 0x200L;
        }
        // The included bindings keep their own dirty flags, so they are invalidated separately
        // before the rebind is scheduled.
        classDescriptionTitle.invalidateAll();
        classDescriptionSubtitle.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Work is pending if this binding has dirty bits or if either included binding still
            // has changes it has not applied.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (classDescriptionTitle.hasPendingBindings()) {
            return true;
        }
        if (classDescriptionSubtitle.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 12 is accepted. For any other id nothing changes, and false tells the
        // caller that the variable does not belong to this binding.
        if (12 == variableId) {
            setViewModel((ClassDescriptionViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ClassDescriptionViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x100 matches all six LiveData masks, so the next pass fetches every LiveData from
            // the new view model and moves the observers to it.
            mDirtyFlags |= 0x100L;
        }
        // Listeners of this binding are told that variable 12 changed, and then executeBindings is
        // scheduled.
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarding the owner lets the included bindings observe their own LiveData under the
        // same lifecycle.
        classDescriptionTitle.setLifecycleOwner(lifecycleOwner);
        classDescriptionSubtitle.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Maps the local field id given at registration to its change handler: 0 and 1 are the
        // included bindings, and 2 to 7 are the view model LiveData registered in executeBindings.
        // Unknown ids return false, so no rebind follows.
        switch (localFieldId) {
            case 0 :
                return onChangeClassDescriptionTitle((app.binding.ViewMoreTextBinding) object, fieldId);
            case 1 :
                return onChangeClassDescriptionSubtitle((app.binding.ViewMoreTextBinding) object, fieldId);
            case 2 :
                return onChangeViewModelVisibleFlag((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelTitleText((androidx.lifecycle.LiveData<java.lang.CharSequence>) object, fieldId);
            case 4 :
                return onChangeViewModelEnabledFlag((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeViewModelClassHasAvailabilityFlag((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 6 :
                return onChangeViewModelSubtitleText((androidx.lifecycle.LiveData<java.lang.CharSequence>) object, fieldId);
            case 7 :
                return onChangeViewModelClassHasCanceledFlag((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Sets bit 0x2 when the subtitle include reports fieldId 0 and returns true so that a rebind
     * follows; any other field id is ignored. Each handler below follows the same pattern with its
     * own bit.
     */
    private boolean onChangeClassDescriptionSubtitle(app.binding.ViewMoreTextBinding ClassDescriptionSubtitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeClassDescriptionTitle(app.binding.ViewMoreTextBinding ClassDescriptionTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelEnabledFlag(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelEnabledFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTitleText(androidx.lifecycle.LiveData<java.lang.CharSequence> ViewModelTitleText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bits 0x4 to 0x80 from the LiveData handlers are the only change bits tested one by one in
     * executeBindings. Bits 0x1 and 0x2 get no view update of their own, because the includes are
     * refreshed through executeBindingsOn.
     */
    private boolean onChangeViewModelClassHasAvailabilityFlag(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelClassHasAvailabilityFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelClassHasCanceledFlag(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelClassHasCanceledFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSubtitleText(androidx.lifecycle.LiveData<java.lang.CharSequence> ViewModelSubtitleText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelVisibleFlag(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelVisibleFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // The flags are read and cleared under the lock. A change that arrives while views are
            // being updated therefore sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ClassDescriptionViewModel viewModel = mViewModel;
        // This value is initialized here, unlike the others, because the canceled-flag block below
        // assigns it only when that LiveData is non-null.
        java.lang.Boolean viewModelClassHasCanceledFlagGetValue = null;
        java.lang.Boolean viewModelVisibleFlagGetValue;
        java.lang.CharSequence viewModelTitleTextGetValue;
        java.lang.Boolean viewModelEnabledFlagGetValue;
        java.lang.Boolean viewModelClassHasAvailabilityFlagGetValue;
        java.lang.CharSequence viewModelSubtitleTextGetValue;

        // 0x3fc covers bits 0x4 through 0x200. When only 0x1 or 0x2 are set, no LiveData is read
        // and every value stays null, and the view updates below are skipped as well.
        if ((dirtyFlags & 0x3fcL) != 0) {
                // Each block runs when its own LiveData bit, a new view model (0x100) or a full
                // rebind (0x200) is set. For example, a visible-flag change sets 0x4, so only this
                // block (0x304) re-reads. A setViewModel call sets 0x100, so all six blocks run.
                if ((dirtyFlags & 0x304L) != 0) {
                        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelVisibleFlag;
                        if (viewModel != null) {
                            viewModelVisibleFlag = viewModel.getVisibleFlag();
                        } else {
                            viewModelVisibleFlag = null;
                        }
                        // Registers this binding as observer of the LiveData under local id 2,
                        // replacing any earlier registration. A later value change arrives in
                        // onFieldChange case 2 and sets 0x4, which completes the cycle. With a
                        // null view model the registration is dropped and the value is read as
                        // null.
                        updateLiveDataRegistration(2, viewModelVisibleFlag);
                        if (viewModelVisibleFlag != null) {
                            viewModelVisibleFlagGetValue = viewModelVisibleFlag.getValue();
                        } else {
                            viewModelVisibleFlagGetValue = null;
                        }
                } else {
                        viewModelVisibleFlagGetValue = null;
                }
                if ((dirtyFlags & 0x308L) != 0) {
                        androidx.lifecycle.LiveData<java.lang.CharSequence> viewModelTitleText;
                        if (viewModel != null) {
                            viewModelTitleText = viewModel.getTitleText();
                        } else {
                            viewModelTitleText = null;
                        }
                        // The same scheme under id 3, which onFieldChange maps back to bit 0x8.
                        updateLiveDataRegistration(3, viewModelTitleText);
                        if (viewModelTitleText != null) {
                            viewModelTitleTextGetValue = viewModelTitleText.getValue();
                        } else {
                            viewModelTitleTextGetValue = null;
                        }
                } else {
                        viewModelTitleTextGetValue = null;
                }
                if ((dirtyFlags & 0x310L) != 0) {
                        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelEnabledFlag;
                        if (viewModel != null) {
                            viewModelEnabledFlag = viewModel.getEnabledFlag();
                        } else {
                            viewModelEnabledFlag = null;
                        }
                        updateLiveDataRegistration(4, viewModelEnabledFlag);
                        if (viewModelEnabledFlag != null) {
                            viewModelEnabledFlagGetValue = viewModelEnabledFlag.getValue();
                        } else {
                            viewModelEnabledFlagGetValue = null;
                        }
                } else {
                        viewModelEnabledFlagGetValue = null;
                }
                if ((dirtyFlags & 0x320L) != 0) {
                        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelClassHasAvailabilityFlag;
                        if (viewModel != null) {
                            viewModelClassHasAvailabilityFlag = viewModel.getClassHasAvailabilityFlag();
                        } else {
                            viewModelClassHasAvailabilityFlag = null;
                        }
                        updateLiveDataRegistration(5, viewModelClassHasAvailabilityFlag);
                        if (viewModelClassHasAvailabilityFlag != null) {
                            viewModelClassHasAvailabilityFlagGetValue = viewModelClassHasAvailabilityFlag.getValue();
                        } else {
                            viewModelClassHasAvailabilityFlagGetValue = null;
                        }
                } else {
                        viewModelClassHasAvailabilityFlagGetValue = null;
                }
                if ((dirtyFlags & 0x340L) != 0) {
                        androidx.lifecycle.LiveData<java.lang.CharSequence> viewModelSubtitleText;
                        if (viewModel != null) {
                            viewModelSubtitleText = viewModel.getSubtitleText();
                        } else {
                            viewModelSubtitleText = null;
                        }
                        updateLiveDataRegistration(6, viewModelSubtitleText);
                        if (viewModelSubtitleText != null) {
                            viewModelSubtitleTextGetValue = viewModelSubtitleText.getValue();
                        } else {
                            viewModelSubtitleTextGetValue = null;
                        }
                } else {
                        viewModelSubtitleTextGetValue = null;
                }
                if ((dirtyFlags & 0x380L) != 0) {
                        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelClassHasCanceledFlag;
                        if (viewModel != null) {
                            viewModelClassHasCanceledFlag = viewModel.getClassHasCanceledFlag();
                        } else {
                            viewModelClassHasCanceledFlag = null;
                        }
                        // Id 7 maps back to bit 0x80. When this LiveData is null, the value keeps
                        // its initial null.
                        updateLiveDataRegistration(7, viewModelClassHasCanceledFlag);
                        if (viewModelClassHasCanceledFlag != null) {
                            viewModelClassHasCanceledFlagGetValue = viewModelClassHasCanceledFlag.getValue();
                        }
                }
        } else {
                viewModelClassHasCanceledFlagGetValue = null;
                viewModelVisibleFlagGetValue = null;
                viewModelTitleTextGetValue = null;
                viewModelEnabledFlagGetValue = null;
                viewModelClassHasAvailabilityFlagGetValue = null;
                viewModelSubtitleTextGetValue = null;
        }

        // View updates use the same masks as the reads, so a view is only touched when its value
        // was just re-read. A null Boolean is passed to setVisible as it is.
        if ((dirtyFlags & 0x310L) != 0) {
            // The header text visibility follows the enabled flag.
            adapters.BindingAdapters.setVisible(this.classDescriptionHeaderText, viewModelEnabledFlagGetValue);
        }
        if ((dirtyFlags & 0x304L) != 0) {
            adapters.BindingAdapters.setVisible(this.classDescriptionSubtitle.getRoot(), viewModelVisibleFlagGetValue);
        }
        if ((dirtyFlags & 0x308L) != 0) {
            this.classDescriptionSubtitle.setText(viewModelTitleTextGetValue);
        }
        if ((dirtyFlags & 0x380L) != 0) {
            adapters.BindingAdapters.setVisible(this.classDescriptionTitle.getRoot(), viewModelClassHasCanceledFlagGetValue);
        }
        if ((dirtyFlags & 0x340L) != 0) {
            this.classDescriptionTitle.setText(viewModelSubtitleTextGetValue);
        }
        if ((dirtyFlags & 0x320L) != 0) {
            // The instructor text visibility follows the availability flag.
            adapters.BindingAdapters.setVisible(this.classInstructorText, viewModelClassHasAvailabilityFlagGetValue);
        }
        // The included bindings run after their text and visibility were set, so they apply their
        // pending changes in the same pass.
        executeBindingsOn(classDescriptionTitle);
        executeBindingsOn(classDescriptionSubtitle);
    }
}
