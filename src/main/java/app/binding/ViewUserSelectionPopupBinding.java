/*
 * Binds a popup's list of family members to the members LiveData of a UserViewModel. Setting the
 * view model, or a change in the LiveData it watches, sets a bit in mDirtyFlags and asks for a
 * rebind. The bits are 0x1 for a new LiveData value, 0x2 for a replaced view model and 0x4 for a
 * full rebind. executeBindings then reads and clears the flags under the lock, moves the observer
 * onto the current LiveData and passes its value to FamilyAccountsBindingAdapters.bindMembers.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;

import com.weldaza.fma.feature.familyaccounts.presentation.AccountInfo;
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel;

import java.util.List;

import adapters.FamilyAccountsBindingAdapters;

/** Binding of view_user_selection_popup: its title and the family members (userViewModel.members). */
public class ViewUserSelectionPopupBinding extends UserSelectionPopupBinding {
    /**
     * Starting at 0x4 means the first pass binds even before any view model is set; with no view
     * model it passes a null list.
     */
    private long mDirtyFlags = 0x4L;

    public ViewUserSelectionPopupBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects three views: the root at index 0, the title at 1 and the list at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }

    private ViewUserSelectionPopupBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed slots; slot 0 holds the members LiveData registered in
        // executeBindings.
        super(bindingComponent, root, 1, (android.widget.TextView) bindings[1], (androidx.recyclerview.widget.RecyclerView) bindings[2]);
        ((View) bindings[0]).setTag(null);
        this.selectionTitle.setTag(null);
        this.userList.setTag(null);
        setRootTag(root);
        invalidateAll();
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
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only this one variable id is accepted; for any other id it returns false and leaves the
        // binding untouched.
        if (variableId != 11) return false;
        setUserViewModel((UserViewModel) variable);
        return true;
    }

    @Override
    public void setUserViewModel(@Nullable UserViewModel userViewModel) {
        this.mUserViewModel = userViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 with field 0 counts as a change here; it sets 0x1 and returns true so a
        // rebind follows.
        if (localFieldId != 0 || fieldId != 0) return false;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Reading and clearing the flags inside one lock means a change that arrives during
            // the pass sets fresh bits and gets its own pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        UserViewModel userViewModel = mUserViewModel;
        LiveData<List<AccountInfo>> members = userViewModel != null ? userViewModel.getMembers() : null;
        // 0x7 covers all three bits, so any cause rebinds; for example, flags of 0x1 after a
        // LiveData update rebind with the new value.
        if ((dirtyFlags & 0x7L) != 0) {
            // Re-registering slot 0 each time means that after a view model is replaced, the new
            // model's LiveData is watched instead of the old one.
            updateLiveDataRegistration(0, members);
            // A null list is passed when there is no view model or the LiveData has no value yet.
            FamilyAccountsBindingAdapters.bindMembers(this.userList, members != null ? members.getValue() : null);
        }
    }
}
