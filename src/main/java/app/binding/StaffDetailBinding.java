/*
 * Binds a staff detail screen to a StaffDetailViewModel. The full name goes into title, the bio
 * into nameText, showEmptyError toggles the details include and loading toggles the footer
 * include. Setters and change callbacks only set bits in mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits, reads just the view model values whose bits
 * are set, re-registers observers on them and writes the results to views. The three included
 * bindings (header, details, footer) are passed along invalidation, lifecycle owner, pending
 * checks and execution.
 */
package app.binding;

import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.weldaza.akrfitness.R;
import com.weldaza.fma.feature.empty.presentation.viewmodel.EmptyScreenViewModel;
import com.weldaza.fma.feature.staff.StaffDetailViewModel;

import adapters.BindingAdapters;

public class StaffDetailBinding extends FragmentStaffDetailBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Nine slots in total: slot 0 is the root, which holds three included layouts in slots 3,
        // 4 and 5, and slots 1 and 2 are the two bound text views.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0,
            new String[] {"app_toolbar_data", "empty_screen_layout", "loading_overlay_data"},
            new int[] {3, 4, 5},
            new int[] {R.layout.app_toolbar_data, R.layout.empty_screen_layout, R.layout.loading_overlay_data});
        // Views that need a reference but have no bound expression, given slots 6 to 8.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.classDetailBackground, 6);
        sViewsWithIds.put(R.id.profileInfo, 7);
        sViewsWithIds.put(R.id.instructorPic, 8);
    }

    public StaffDetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree and fills a nine-element array indexed by the slot
        // numbers above; the private constructor then casts each slot to its view or binding type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private StaffDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 7 is the number of observable local fields, matching localFieldId 0 to 6 handled in
        // onFieldChange.
        super(bindingComponent, root, 7
            , (AppToolbarDataBindingBase) bindings[3]
            , (LinearLayout) bindings[6]
            , (TextView) bindings[1]
            , (EmptyScreenBinding) bindings[4]
            , (ComposeView) bindings[8]
            , (LoadingStateBinding) bindings[5]
            , (ConstraintLayout) bindings[7]
            , (TextView) bindings[2]
            , (ConstraintLayout) bindings[0]
            );
        // Tying each include to this binding lets its changes reach this binding's rebind cycle.
        setContainedBinding(this.header);
        // Clearing the tags that mapBindings used to find these views leaves them free for other
        // use.
        this.title.setTag(null);
        setContainedBinding(this.details);
        setContainedBinding(this.footer);
        this.nameText.setTag(null);
        this.rootContainer.setTag(null);
        setRootTag(root);
        // Forces a full first bind so every view gets its value before the screen is shown.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment is enough here: 0x100 is part of every mask tested in
                // executeBindings, so this one bit refreshes all views on the next pass.
                mDirtyFlags = 0x100L;
        }
        header.invalidateAll();
        details.invalidateAll();
        footer.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Own pending bits are checked first; any include with pending work also counts.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (header.hasPendingBindings()) {
            return true;
        }
        if (details.hasPendingBindings()) {
            return true;
        }
        if (footer.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 12 is the id of the viewModel variable; any other id returns false so the caller knows
        // it was not accepted.
        if (12 == variableId) {
            setViewModel((StaffDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable StaffDetailViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x80 is also part of every read mask, so a new view model re-reads all four LiveData
            // values and moves each observer to the new instance.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        header.setLifecycleOwner(lifecycleOwner);
        details.setLifecycleOwner(lifecycleOwner);
        footer.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ids 0, 1 and 6 are the included bindings; 2 to 5 are the LiveData slots that
        // executeBindings registers through updateLiveDataRegistration. Returning true tells the
        // base class a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeLoadingOverlay((LoadingStateBinding) object, fieldId);
            case 1 :
                return onChangeEmptyList((EmptyScreenBinding) object, fieldId);
            case 2 :
                return onChangeViewModelBio((LiveData<Spanned>) object, fieldId);
            case 3 :
                return onChangeViewModelShowEmptyError((LiveData<Boolean>) object, fieldId);
            case 4 :
                return onChangeViewModelFullname((LiveData<String>) object, fieldId);
            case 5 :
                return onChangeViewModelLoading((LiveData<Boolean>) object, fieldId);
            case 6 :
                return onChangeToolbar((AppToolbarDataBindingBase) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLoadingOverlay(LoadingStateBinding LoadingOverlay, int fieldId) {
        // Only fieldId 0, meaning the observed object changed as a whole, marks a bit; other
        // property ids return false and cause no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEmptyList(EmptyScreenBinding EmptyList, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelBio(LiveData<Spanned> ViewModelBio, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelShowEmptyError(LiveData<Boolean> ViewModelShowEmptyError, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelFullname(LiveData<String> ViewModelFullname, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLoading(LiveData<Boolean> ViewModelLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeToolbar(AppToolbarDataBindingBase Toolbar, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking the bits and zeroing them under the lock means a change that arrives while views
        // are being set raises fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Boolean viewModelLoadingGet = null;
        Spanned viewModelBioGet = null;
        StaffDetailViewModel viewModel = this.viewModel;
        EmptyScreenViewModel viewModelEmptyScreenViewModel = null;
        Boolean viewModelShowEmptyErrorGet = null;
        LiveData<Spanned> viewModelBio = null;
        String viewModelFullnameGet = null;
        LiveData<Boolean> viewModelShowEmptyError = null;
        LiveData<Boolean> viewModelLoading = null;
        LiveData<String> viewModelFullname = null;

        // 0x1bc covers bits 2 to 5 (the LiveData), 7 (viewModel) and 8 (invalidateAll); a change
        // in only an include (bits 0, 1 or 6) skips all view model reads.
        if ((dirtyFlags & 0x1bcL) != 0) {
            // 0x184 is bio (0x4), viewModel (0x80) or invalidateAll (0x100); each block below uses
            // the same pattern with its own bit.
            if ((dirtyFlags & 0x184L) != 0) {
                if (viewModel != null) {
                    // read viewModel.bio
                    viewModelBio = viewModel.getBio();
                }
                // Registration runs even when viewModel is null, so slot 2 follows whichever bio
                // instance is current; with no view model the text ends up null.
                updateLiveDataRegistration(2, viewModelBio);
                if (viewModelBio != null) {
                    // read viewModel.bio.getValue()
                    viewModelBioGet = viewModelBio.getValue();
                }
            }
            if ((dirtyFlags & 0x188L) != 0) {
                if (viewModel != null) {
                    // read viewModel.showEmptyError
                    viewModelShowEmptyError = viewModel.getShowEmptyError();
                }
                updateLiveDataRegistration(3, viewModelShowEmptyError);
                if (viewModelShowEmptyError != null) {
                    // read viewModel.showEmptyError.getValue()
                    viewModelShowEmptyErrorGet = viewModelShowEmptyError.getValue();
                }
            }
            if ((dirtyFlags & 0x190L) != 0) {
                if (viewModel != null) {
                    // read viewModel.fullname
                    viewModelFullname = viewModel.getFullName();
                }
                updateLiveDataRegistration(4, viewModelFullname);
                if (viewModelFullname != null) {
                    // read viewModel.fullname.getValue()
                    viewModelFullnameGet = viewModelFullname.getValue();
                }
            }
            // The empty-screen view model is a plain value with no observer, so it is re-read only
            // when the view model itself changes or on a full refresh.
            if ((dirtyFlags & 0x180L) != 0 && viewModel != null) {
                // read viewModel.getEmptyScreenViewModel()
                viewModelEmptyScreenViewModel = viewModel.getEmptyScreenViewModel();
            }
            if ((dirtyFlags & 0x1a0L) != 0) {
                if (viewModel != null) {
                    // read viewModel.loading
                    viewModelLoading = viewModel.isLoading();
                }
                updateLiveDataRegistration(5, viewModelLoading);
                if (viewModelLoading != null) {
                    // read viewModel.loading.getValue()
                    viewModelLoadingGet = viewModelLoading.getValue();
                }
            }
        }
        if ((dirtyFlags & 0x190L) != 0) {
            // Set only when fullname, viewModel or invalidateAll is dirty; untouched views keep
            // their earlier text.
            TextViewBindingAdapter.setText(this.title, viewModelFullnameGet);
        }
        if ((dirtyFlags & 0x188L) != 0) {
            // The Boolean may be null when the LiveData or its value is missing;
            // BindingAdapters.setVisible receives it as is.
            BindingAdapters.setVisible(this.details.getRoot(), viewModelShowEmptyErrorGet);
        }
        if ((dirtyFlags & 0x180L) != 0) {
            // Passing the view model to details before executeBindingsOn(details) below means that
            // include binds with the new value in the same pass.
            this.details.setViewModel(viewModelEmptyScreenViewModel);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {
            BindingAdapters.setVisible(this.footer.getRoot(), viewModelLoadingGet);
        }
        if ((dirtyFlags & 0x184L) != 0) {
            // The bio is a Spanned, so its styling spans reach nameText intact.
            TextViewBindingAdapter.setText(this.nameText, viewModelBioGet);
        }
        // Includes run after this binding's own views, so values pushed into them above are
        // applied in this pass.
        executeBindingsOn(header);
        executeBindingsOn(details);
        executeBindingsOn(footer);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): loadingOverlay
        flag 1 (0x2L): details
        flag 2 (0x4L): viewModel.bio
        flag 3 (0x8L): viewModel.showEmptyError
        flag 4 (0x10L): viewModel.fullname
        flag 5 (0x20L): viewModel.loading
        flag 6 (0x40L): toolbar
        flag 7 (0x80L): viewModel
        flag 8 (0x100L): invalidateAll
    flag mapping end*/
}
