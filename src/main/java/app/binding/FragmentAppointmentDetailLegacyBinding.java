/*
 * Binds the legacy appointment detail layout. Its root includes the toolbar layout and
 * view_appointment_user, which is held as emptyState, and five views are mapped by id. Two
 * variables, a user view model and an appointment view model, reach the included user binding
 * through dirty bits. Each setter sets a bit and requests a rebind. executeBindings takes and
 * clears the bits, pushes only what changed, then runs the included bindings. Bits: 0x1 toolbar,
 * 0x2 emptyState, 0x4 user view model, 0x8 appointment view model, 0x10 invalidate-all.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.weldaza.akrfitness.R;
import com.weldaza.fma.feature.book.AppointmentUserViewModelLegacy;
import com.weldaza.fma.feature.book.presentation.viewmodel.AppointmentDetailViewModelLegacy;
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel;

public class FragmentAppointmentDetailLegacyBinding extends AppointmentDetailLegacyBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Eight slots: 0 is the root, 1 and 2 the included layouts, and 3 to 7 the views with ids.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        // Both layouts sit directly under the root (slot 0); names, slot indexes and layout ids
        // are matched by position.
        sIncludes.setIncludes(0,
            new String[] {"app_toolbar_data", "view_appointment_user"},
            new int[] {1, 2},
            new int[] {R.layout.app_toolbar_data, R.layout.view_appointment_user});
        // Tells mapBindings which slot each view with one of these ids fills.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.headerContainer, 3);
        sViewsWithIds.put(R.id.staffList, 4);
        sViewsWithIds.put(R.id.footerContainer, 5);
        sViewsWithIds.put(R.id.footer, 6);
        sViewsWithIds.put(R.id.bookButton, 7);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public FragmentAppointmentDetailLegacyBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentAppointmentDetailLegacyBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields are watched, the included toolbar and user bindings, and they report as
        // ids 0 and 1 in onFieldChange. The footer is wrapped as a ClassItemBinding only when the
        // layout has it.
        super(bindingComponent, root, 2
            , (AppToolbarDataBindingBase) bindings[1]
            , (Button) bindings[7]
            , (SwitchUserBinding) bindings[2]
            , (LinearLayout) bindings[3]
            , (LinearLayout) bindings[5]
            , (ListView) bindings[4]
            , (bindings[6] != null) ? ClassItemBinding.bind((View) bindings[6]) : null
            );
        // Registers both included bindings with this one as their container before the first
        // invalidateAll.
        setContainedBinding(this.includedToolbar);
        setContainedBinding(this.emptyState);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the tag the root carried for mapBindings; setRootTag then ties the root to this
        // binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags rather than adding to them. 0x10 passes both the 0x18 and the
                // 0x14 tests in executeBindings, so both variables are pushed again.
                mDirtyFlags = 0x10L;
        }
        includedToolbar.invalidateAll();
        emptyState.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending when this binding has any bit set or either included binding has work of its
            // own.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includedToolbar.hasPendingBindings()) {
            return true;
        }
        if (emptyState.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 11 goes to the user setter and 12 to the appointment setter. Any other id is not set
        // and returns false.
        if (11 == variableId) {
            setUserViewModel((UserViewModel) variable);
        }
        else if (12 == variableId) {
            setAppointmentViewModel((AppointmentDetailViewModelLegacy) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUserViewModel(@Nullable UserViewModel UserViewModel) {
        this.userViewModel = UserViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // Uses the same id that setVariable routes to this setter.
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    public void setAppointmentViewModel(@Nullable AppointmentDetailViewModelLegacy AppointmentViewModel) {
        this.appointmentViewModel = AppointmentViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included bindings follow the same lifecycle owner as this one.
        includedToolbar.setLifecycleOwner(lifecycleOwner);
        emptyState.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning true tells the caller a rebind is needed; ids other than 0 and 1 are ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeIncludedToolbar((AppToolbarDataBindingBase) object, fieldId);
            case 1 :
                return onChangeEmptyState((SwitchUserBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncludedToolbar(AppToolbarDataBindingBase IncludedToolbar, int fieldId) {
        // Only field 0, the whole included binding, marks it dirty; other field ids return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEmptyState(SwitchUserBinding EmptyState, int fieldId) {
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
        synchronized(this) {
            // Bits are copied and cleared under the lock, so a setter called during this pass
            // leaves its bit for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        UserViewModel userViewModel = this.userViewModel;
        AppointmentDetailViewModelLegacy appointmentViewModel = this.appointmentViewModel;
        AppointmentUserViewModelLegacy appointmentViewModelAppointmentUser = null;

        // 0x18 is the appointment bit 0x8 or invalidate-all 0x10. A null view model leaves
        // appointmentUser null, and that null is still passed on.
        if ((dirtyFlags & 0x18L) != 0) {
                if (appointmentViewModel != null) {
                    // read appointmentViewModel.appointmentUser
                    appointmentViewModelAppointmentUser = appointmentViewModel.getAppointmentUser();
                }
        }
        // 0x14 is the user bit 0x4 or 0x10. After only setUserViewModel the flags are 0x4: 0x4 &
        // 0x14 is non-zero, so the user is pushed; 0x4 & 0x18 is 0, so the appointment user is
        // skipped.
        if ((dirtyFlags & 0x14L) != 0) {
            this.emptyState.setUserViewModel(userViewModel);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            this.emptyState.setAppointmentViewModel(appointmentViewModelAppointmentUser);
        }
        // The included bindings run in this same pass, after their variables are set.
        executeBindingsOn(includedToolbar);
        executeBindingsOn(emptyState);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): includedToolbar
        flag 1 (0x2L): emptyState
        flag 2 (0x4L): userViewModel
        flag 3 (0x8L): appointmentViewModel
        flag 4 (0x10L): invalidateAll
    flag mapping end*/
}
