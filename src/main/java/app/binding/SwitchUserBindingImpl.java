/*
 * Binds a switch-user row, an avatar and a label on a ConstraintLayout, to a user view model and
 * an appointment view model. Setters and LiveData callbacks OR bits into a shared dirty mask under
 * the object lock and request a rebind. executeBindings takes and clears the mask, re-reads only
 * the LiveData whose bits are set, re-registers those observers and updates the views. The label
 * is formatted from a string resource id held by the appointment view model plus the selected
 * user's display name. The enabled LiveData decides whether the row is clickable and carries an
 * action label. A click is forwarded to the user view model.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.weldaza.akrfitness.R;

/**
 * Serves as its own click handler, so the row's listener calls back into onClick below.
 */
public class SwitchUserBindingImpl extends SwitchUserBinding implements callback.BindingClickListener.ClickHandler  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mClickCallback;

    public SwitchUserBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 3 is the size of the view array: slot 0 is the root, slot 1 the avatar and slot 2
        // the label.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private SwitchUserBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // This 3 is the number of observable slots: 0 selected user, 1 enabled, 2 labelResId, as
        // registered in executeBindings.
        super(bindingComponent, root, 3
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.avatar.setTag(null);
        this.label.setTag(null);
        setRootTag(root);
        // listeners
        mClickCallback = new callback.BindingClickListener(this, 1);
        // The single listener, with callback id 1, already exists here, so the first pass can
        // attach it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 lies inside every mask checked below (0x3d, 0x29, 0x32, 0x3f), so it forces
                // a full pass.
                mDirtyFlags = 0x20L;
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
        // Variable id 11 selects the user view model and 12 the appointment view model; any other
        // id returns false. A wrong type fails the cast with ClassCastException.
        if (11 == variableId) {
            setUserViewModel((com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel) variable);
        }
        else if (12 == variableId) {
            setAppointmentViewModel((com.weldaza.fma.feature.book.AppointmentUserViewModelLegacy) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUserViewModel(@Nullable com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel UserViewModel) {
        // Bit 0x8 is in masks 0x3d and 0x29, so the label and avatar are refreshed but the click
        // state is not.
        this.mUserViewModel = UserViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    public void setAppointmentViewModel(@Nullable com.weldaza.fma.feature.book.AppointmentUserViewModelLegacy AppointmentUserViewModelLegacy) {
        // Bit 0x10 is in masks 0x3d and 0x32, so the label text and click state are refreshed but
        // the avatar is not.
        this.mAppointmentViewModel = AppointmentUserViewModelLegacy;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration, and each case sets the
        // bit with the same number (0x1, 0x2, 0x4). Unknown slots return false.
        switch (localFieldId) {
            case 0 :
                return onChangeMemberState((androidx.lifecycle.LiveData<com.weldaza.fma.feature.familyaccounts.presentation.AccountInfo>) object, fieldId);
            case 1 :
                return onChangeEnabled((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeLabelResId((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeMemberState(androidx.lifecycle.LiveData<com.weldaza.fma.feature.familyaccounts.presentation.AccountInfo> UserViewModelMemberState, int fieldId) {
        // Only field id 0 counts as a change. Returning true makes the base class schedule a
        // rebind; the other two handlers follow the same rule.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEnabled(androidx.lifecycle.LiveData<java.lang.Boolean> AppointmentUserViewModelEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLabelResId(androidx.lifecycle.LiveData<java.lang.Integer> AppointmentUserViewModelLabelResId, int fieldId) {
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
        long dirtyFlags = 0;
        // The mask is read and cleared in one locked step, so a change arriving during the pass
        // leads to another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.weldaza.fma.feature.book.AppointmentUserViewModelLegacy appointmentViewModel = mAppointmentViewModel;
        androidx.lifecycle.LiveData<com.weldaza.fma.feature.familyaccounts.presentation.AccountInfo> userViewModelMemberState = null;
        java.lang.String userViewModelMemberStateGetValueDisplayName = null;
        java.lang.String userViewModelMemberStateGetValueFullName = null;
        boolean appointmentViewModelEnabledSafeUnbox = false;
        com.weldaza.fma.feature.familyaccounts.presentation.AccountInfo userViewModelMemberStateGetValue = null;
        java.lang.String switchUserActionLabel = null;
        com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel userViewModel = mUserViewModel;
        androidx.lifecycle.LiveData<java.lang.Boolean> appointmentViewModelEnabled = null;
        java.lang.String userViewModelMemberStateGetValueEmail = null;
        androidx.lifecycle.LiveData<java.lang.Integer> appointmentViewModelLabelResId = null;
        int appointmentViewModelLabelResIdSafeUnbox = 0;
        java.lang.String labelText = null;

        // Mask 0x3d includes labelResId (0x4) as well as the user bits, because the label needs
        // the display name read here. For example, a change of labelResId alone still re-reads the
        // selected user before the label is reformatted.
        if ((dirtyFlags & 0x3dL) != 0) {



                if (userViewModel != null) {
                    // read userViewModel.memberState
                    userViewModelMemberState = userViewModel.getSelectedUser();
                }
                updateLiveDataRegistration(0, userViewModelMemberState);


                if (userViewModelMemberState != null) {
                    // read userViewModel.memberState.getValue()
                    userViewModelMemberStateGetValue = userViewModelMemberState.getValue();
                }
                if (userViewModelMemberStateGetValue != null) {
                    // read userViewModel.memberState.getValue().displayName
                    userViewModelMemberStateGetValueDisplayName = userViewModelMemberStateGetValue.getDisplayName();
                }
            // Mask 0x29 leaves out labelResId and the appointment bits. Full name and email are
            // therefore re-read only after a user-side change or invalidateAll.
            if ((dirtyFlags & 0x29L) != 0) {
                if (userViewModelMemberStateGetValue != null) {
                    // read userViewModel.memberState.getValue().fullName
                    userViewModelMemberStateGetValueFullName = userViewModelMemberStateGetValue.getFullName();
                    // read userViewModel.memberState.getValue().email
                    userViewModelMemberStateGetValueEmail = userViewModelMemberStateGetValue.getEmail();
                }
            }
        }
        if ((dirtyFlags & 0x3fL) != 0) {
            // Mask 0x32 is invalidateAll, the appointment view model and enabled.
            if ((dirtyFlags & 0x32L) != 0) {


                    if (appointmentViewModel != null) {
                        // read appointmentViewModel.enabled
                        appointmentViewModelEnabled = appointmentViewModel.getEnabled();
                    }
                    updateLiveDataRegistration(1, appointmentViewModelEnabled);


                    // read SafeUnbox(appointmentViewModel.enabled.getValue())
                    appointmentViewModelEnabledSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox((appointmentViewModelEnabled != null) ? (appointmentViewModelEnabled.getValue()) : (null));
                // Bits 0x40 and 0x80 exist only in this local copy and record the enabled branch.
                if((dirtyFlags & 0x32L) != 0) {
                    if(appointmentViewModelEnabledSafeUnbox) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }


                // The action label is loaded only while enabled is true; otherwise it stays null.
                if(appointmentViewModelEnabledSafeUnbox) {

                    switchUserActionLabel = (rootLayout.getResources().getString(R.string.action_label_switch_user));
                }
            }
            // This runs under the same mask as the first block, so the display name it uses was
            // read in this same pass.
            if ((dirtyFlags & 0x3dL) != 0) {


                    if (appointmentViewModel != null) {
                        // read appointmentViewModel.labelResId
                        appointmentViewModelLabelResId = appointmentViewModel.getLabelResId();
                    }
                    updateLiveDataRegistration(2, appointmentViewModelLabelResId);


                    // read SafeUnbox(appointmentViewModel.labelResId.getValue())
                    appointmentViewModelLabelResIdSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox((appointmentViewModelLabelResId != null) ? (appointmentViewModelLabelResId.getValue()) : (null));
                    // read context.getString(appointmentViewModel.labelResId.getValue(), userViewModel.memberState.getValue().displayName)
                    labelText = getRoot().getContext().getString(appointmentViewModelLabelResIdSafeUnbox, userViewModelMemberStateGetValueDisplayName);
            }
        }
        // For example, when only enabled changes (0x2), this block runs, but masks 0x29 and 0x3d
        // do not contain 0x2, so the avatar and label stay as they are.
        if ((dirtyFlags & 0x32L) != 0) {

            // ViewBindingAdapter.setOnClick sets the listener and makes the row clickable only
            // when enabled unboxed to true.
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.rootLayout, mClickCallback, appointmentViewModelEnabledSafeUnbox);
            // The action label is passed as the second argument and is null while the row is
            // disabled.
            adapters.BindingAdapters.setLabels(this.rootLayout, null, switchUserActionLabel, null);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            // Full name and email are both null when there is no selected user or no user view
            // model.
            com.weldaza.fma.imaging.ImageLoader.load(this.avatar, userViewModelMemberStateGetValueFullName, userViewModelMemberStateGetValueEmail, "profileInitials", null, null);
        }
        if ((dirtyFlags & 0x3dL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.label, labelText);
        }
    }
    // callback impl
    @Override
    public final void onClick(int callbackId, View view) {
        // callbackId is not checked because only the one listener, id 1, exists. The click goes to
        // the user view model, not the appointment view model, and does nothing when no user view
        // model is set.
        com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel userViewModel = mUserViewModel;


        // userViewModel != null
        boolean userViewModelJavaLangObjectNull = false;



        userViewModelJavaLangObjectNull = (userViewModel) != (null);
        if (userViewModelJavaLangObjectNull) {




            userViewModel.onSwitchUserClick();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): userViewModel.memberState
        flag 1 (0x2L): appointmentViewModel.enabled
        flag 2 (0x4L): appointmentViewModel.labelResId
        flag 3 (0x8L): userViewModel
        flag 4 (0x10L): appointmentViewModel
        flag 5 (0x20L): invalidateAll
        flag 6 (0x40L): appointmentViewModel.enabled.getValue() is false
        flag 7 (0x80L): appointmentViewModel.enabled.getValue() is true
    flag mapping end*/
}
