/*
 * Binds a user-selection layout's RecyclerView to the list of members held by a user view model;
 * the layout also has an included app toolbar. Setting the view model, or a change in its members
 * LiveData, sets a bit in a dirty mask under the object lock and requests a rebind.
 * executeBindings takes and clears the mask, re-reads the members, re-registers the observer and
 * hands the list to FamilyAccountsBindingAdapters.bindMembers.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import adapters.FamilyAccountsBindingAdapters;

import com.weldaza.akrfitness.R;

public class FamilyAccountsBindingImpl extends FragmentUserSelectionBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps the appToolbar id to slot 2 so mapBindings stores that view by id. Slot 0 is the
        // root and slot 1 the user list.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appToolbar, 2);
    }
    // views
    @NonNull
    private final LinearLayout mRootLayout;

    public FamilyAccountsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 3 is the size of the view array mapBindings fills.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FamilyAccountsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable slots; only slot 0, the members LiveData, is ever
        // registered. The toolbar binding is null when slot 2 came back empty.
        super(bindingComponent, root, 1
            , (bindings[2] != null) ? app.binding.AppToolbarBinding.bind((View) bindings[2]) : null
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            );
        this.mRootLayout = (android.widget.LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.userList.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial mask with 0x4 so the first pass binds the list.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 lies inside the 0x7 mask checked in executeBindings, so it alone forces the
                // members to be re-read and rebound.
                mDirtyFlags = 0x4L;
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
        // Only variable id 11 is accepted; any other id returns false. A value of the wrong type
        // fails the cast with ClassCastException.
        if (11 == variableId) {
            setUserViewModel((com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUserViewModel(@Nullable com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel UserViewModel) {
        // The field is written before bit 0x2 is set, so the rebind that follows sees the new view
        // model.
        this.mUserViewModel = UserViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the members LiveData registered in executeBindings. There is no other slot, so
        // any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeMembers((androidx.lifecycle.LiveData<java.util.List<com.weldaza.fma.feature.familyaccounts.presentation.AccountInfo>>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeMembers(androidx.lifecycle.LiveData<java.util.List<com.weldaza.fma.feature.familyaccounts.presentation.AccountInfo>> UserViewModelMembers, int fieldId) {
        // Only field id 0 counts as a change. Returning true makes the base class schedule a
        // rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The mask is read and cleared in one locked step, so a change arriving during the pass
        // leads to another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.util.List<com.weldaza.fma.feature.familyaccounts.presentation.AccountInfo>> userViewModelMembers = null;
        com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel userViewModel = mUserViewModel;
        java.util.List<com.weldaza.fma.feature.familyaccounts.presentation.AccountInfo> userViewModelMembersGetValue = null;

        // Mask 0x7 covers all three bits, so any change (members, view model or invalidateAll)
        // re-reads the list.
        if ((dirtyFlags & 0x7L) != 0) {



                if (userViewModel != null) {
                    // read userViewModel.members
                    userViewModelMembers = userViewModel.getMembers();
                }
                // Passing null here, when there is no view model or LiveData, clears whatever slot
                // 0 observed before.
                updateLiveDataRegistration(0, userViewModelMembers);


                if (userViewModelMembers != null) {
                    // read userViewModel.members.getValue()
                    userViewModelMembersGetValue = userViewModelMembers.getValue();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // The list passed here is null when there is no view model, no LiveData or no value
            // yet.
            FamilyAccountsBindingAdapters.bindMembers(this.userList, userViewModelMembersGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): userViewModel.members
        flag 1 (0x2L): userViewModel
        flag 2 (0x4L): invalidateAll
    flag mapping end*/
}
