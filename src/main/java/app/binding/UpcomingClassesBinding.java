/*
 * Data-binding class for an upcoming-classes section that keeps four views in step with a view
 * model's two LiveData values: a loading flag and a list of classes. setViewModel, LiveData
 * changes and invalidateAll each set bits in a shared dirty mask under a lock and ask the library
 * for a rebind. executeBindings then takes and clears the mask, rereads only the values whose bits
 * are set, and pushes them through binding adapters. A click on the view-all button is routed
 * through a BindingClickListener to the current view model.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.weldaza.akrfitness.R;

public class UpcomingClassesBinding extends UpcomingClassesBaseBinding implements callback.BindingClickListener.ClickHandler  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views with binding expressions are found through their tags, which the constructor clears
     * with setTag(null); this map adds the title view, which has only an ID, at slot 4.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.upcoming_title, 4);
    }
    @NonNull
    private final LinearLayout mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;

    public UpcomingClassesBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the number of slots mapBindings fills, indexes 0 through 4, matching the casts in
        // the other constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private UpcomingClassesBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of local observable slots, the LiveData indexes 0 and 1 used by
        // updateLiveDataRegistration. Slot 1 is the list, 2 the loading view, 4 the title and 3
        // the view-all button; 0 is the root.
        super(bindingComponent, root, 2
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (android.view.View) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.Button) bindings[3]
            );
        this.classesList.setTag(null);
        this.loadingView.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.viewAll.setTag(null);
        setRootTag(root);
        // A single callback with source ID 1, so _internalCallbackOnClick does not need to look at
        // sourceId.
        mCallback5 = new callback.BindingClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs the initial-bind bit 0x8, which lies inside both masks
                // 0xd and 0xe. For example, 0x8 & 0xd = 0x8 and 0x8 & 0xe = 0x8, so the next pass
                // rereads both LiveData values.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            // 12 is the same variable ID setViewModel reports through notifyPropertyChanged; any
            // other ID returns false, and a value of the wrong type throws ClassCastException.
            case 12:
                setViewModel((com.weldaza.fma.feature.home.presentation.viewmodel.UpcomingClassesViewModel) variable);
                break;
            default:
                variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.weldaza.fma.feature.home.presentation.viewmodel.UpcomingClassesViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 lies in both 0xd and 0xe, so a new view model rereads both LiveData fields
            // and moves the observers to them.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Copying the field to a local means the null check and the call use the same reference
        // even if setViewModel runs in between.
        com.weldaza.fma.feature.home.presentation.viewmodel.UpcomingClassesViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull;
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.onViewAllClicked();
        }
    }

    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces it with 0x8.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.loading
        flag 1 (0x2L): viewModel.classes
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): initial bind
    flag mapping end*/

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index given to updateLiveDataRegistration: 0 for loading, 1 for
        // classes.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelLoadingValue((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelClasses((androidx.lifecycle.LiveData<java.util.List<com.weldaza.fma.feature.home.presentation.viewmodel.UpcomingClassViewModel>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelLoadingValue(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelLoadingValue, int fieldId) {
        // LiveData changes arrive with fieldId 0; returning true makes the library request a
        // rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelClasses(androidx.lifecycle.LiveData<java.util.List<com.weldaza.fma.feature.home.presentation.viewmodel.UpcomingClassViewModel>> ViewModelClasses, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The mask is taken and cleared under the lock, so a change that arrives mid-pass sets
        // fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelLoadingValue = null;
        androidx.lifecycle.LiveData<java.util.List<com.weldaza.fma.feature.home.presentation.viewmodel.UpcomingClassViewModel>> viewModelClasses = null;
        java.util.List<com.weldaza.fma.feature.home.presentation.viewmodel.UpcomingClassViewModel> androidxLifecycleLiveDataGetValueViewModelClasses = null;
        java.lang.Boolean androidxLifecycleLiveDataGetValueViewModelLoading = null;
        com.weldaza.fma.feature.home.presentation.viewmodel.UpcomingClassesViewModel viewModel = this.viewModel;

        if ((dirtyFlags & 0xfL) != 0) {
            // 0xd covers bits 0, 2 and 3: loading changed, view model replaced, or initial bind; a
            // classes-only change (0x2) skips this work.
            if ((dirtyFlags & 0xdL) != 0) {

                if (viewModel != null) {
                    // read viewModel.loading
                    viewModelLoadingValue = viewModel.getLoading();
                }
                // Passing null when there is no view model drops the observer on slot 0, so an old
                // view model's LiveData stops marking this binding dirty.
                updateLiveDataRegistration(0, viewModelLoadingValue);

                if (viewModelLoadingValue != null) {
                    // read viewModel.loading.getValue()
                    androidxLifecycleLiveDataGetValueViewModelLoading = viewModelLoadingValue.getValue();
                }
            }
            // 0xe covers bits 1, 2 and 3: classes changed, view model replaced, or initial bind.
            if ((dirtyFlags & 0xeL) != 0) {

                if (viewModel != null) {
                    // read viewModel.classes
                    viewModelClasses = viewModel.getClasses();
                }
                updateLiveDataRegistration(1, viewModelClasses);

                if (viewModelClasses != null) {
                    // read viewModel.classes.getValue()
                    androidxLifecycleLiveDataGetValueViewModelClasses = viewModelClasses.getValue();
                }
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // The list is passed as read and is null when the view model or its value is null.
            adapters.FamilyAccountsBindingAdapters.setUpcomingClasses(this.classesList, androidxLifecycleLiveDataGetValueViewModelClasses);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            adapters.BindingAdapters.setVisible(this.loadingView, androidxLifecycleLiveDataGetValueViewModelLoading);
            // safeUnbox turns a null Boolean into false. So while loading is unknown, the loading
            // view gets null and the view-all button gets true; while loading is true, the button
            // is hidden.
            adapters.BindingAdapters.setVisible(this.viewAll, !androidx.databinding.ViewDataBinding.safeUnbox(androidxLifecycleLiveDataGetValueViewModelLoading));
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // The listener object never changes, so it is attached only on the initial-bind pass.
            this.viewAll.setOnClickListener(mCallback5);
        }
    }
}
