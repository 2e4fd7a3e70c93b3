/*
 * Binds a booking-confirmation dialog layout (a message text and two buttons) to a user view model
 * and a booking dialog view model. Setters and LiveData change callbacks only OR bits into a
 * shared dirty mask under the object lock and then request a rebind. executeBindings later takes
 * and clears that mask, re-reads just the LiveData whose bits are set, re-registers observers for
 * them and pushes the results to the views. The message picks one of two string templates
 * depending on whether another user is selected. Button clicks come back through onClick and go to
 * the booking view model.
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

/**
 * Serves as its own click handler: both button listeners call back into onClick with a numeric
 * callback id, so one method handles both buttons.
 */
public class BookingConfirmedDialogBindingImpl extends BookingConfirmedDialogBinding implements callback.BindingClickListener.ClickHandler  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Both are null, so mapBindings gets no included layouts and no extra id-to-slot mapping
        // for this layout.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final LinearLayout mRootLayout;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mClickListener1;
    /**
     * The ids are crossed over. mClickListener2 carries callback id 1 and is attached to the
     * primary button, while mClickListener1 carries id 2 and is attached to the secondary button.
     */
    @Nullable
    private final android.view.View.OnClickListener mClickListener2;

    public BookingConfirmedDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 4 is the size of the view array mapBindings fills. Slot 0 is the root LinearLayout,
        // slot 1 the message, slot 2 the primary button and slot 3 the secondary button, matching
        // the casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private BookingConfirmedDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // This 4 is the number of observable slots, one for each LiveData registered in
        // executeBindings: 0 selected user, 1 title, 2 otherUserSelected, 3 enabled.
        super(bindingComponent, root, 4
            , (android.widget.Button) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.Button) bindings[3]
            );
        this.primaryButton.setTag(null);
        this.message.setTag(null);
        this.secondaryButton.setTag(null);
        this.mRootLayout = (android.widget.LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(root);
        // listeners
        mClickListener1 = new callback.BindingClickListener(this, 2);
        mClickListener2 = new callback.BindingClickListener(this, 1);
        // Replaces the all-ones initial mask with just 0x40, which still falls inside every mask
        // checked in executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x40 rather than OR-ing is enough. 0x40 lies inside masks 0x77 and
                // 0x68 and also gates the listener block, so it forces a full pass on its own.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a change has not yet been consumed by executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 11 selects the user view model and 12 the booking view model. Any other id
        // returns false so the caller knows it was not taken. A value of the wrong type fails the
        // cast with ClassCastException.
        if (11 == variableId) {
            setUserViewModel((com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel) variable);
        }
        else if (12 == variableId) {
            setBookingViewModel((com.weldaza.fma.feature.book.presentation.viewmodel.BookingConfirmedDialogViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setUserViewModel(@Nullable com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel UserViewModel) {
        // The field is written before the bit is set, so the rebind that follows sees the new view
        // model. Bit 0x10 falls only in mask 0x77, so the message is rebuilt but the button state
        // is not.
        this.mUserViewModel = UserViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    public void setBookingViewModel(@Nullable com.weldaza.fma.feature.book.presentation.viewmodel.BookingConfirmedDialogViewModel BookingConfirmedDialogViewModel) {
        // Bit 0x20 falls in masks 0x77 and 0x68, so a new booking view model refreshes both the
        // message and the primary button's enabled state. The listeners are not refreshed, because
        // they are gated only by 0x40.
        this.mBookingViewModel = BookingConfirmedDialogViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number passed to updateLiveDataRegistration in executeBindings.
        // Each case sets the bit with the same number: slot 0 sets 0x1, up to slot 3 setting 0x8.
        // An unknown slot returns false and causes no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeMembers((androidx.lifecycle.LiveData<com.weldaza.fma.feature.familyaccounts.presentation.AccountInfo>) object, fieldId);
            case 1 :
                return onChangeTitle((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeLoading((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeEnabled((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeMembers(androidx.lifecycle.LiveData<com.weldaza.fma.feature.familyaccounts.presentation.AccountInfo> UserViewModelMembers, int fieldId) {
        // Only field id 0 counts as a change. Returning true tells the base class to schedule a
        // rebind. The three handlers below follow the same rule.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTitle(androidx.lifecycle.LiveData<java.lang.String> BookingConfirmedDialogViewModelTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLoading(androidx.lifecycle.LiveData<java.lang.Boolean> BookingConfirmedDialogViewModelLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEnabled(androidx.lifecycle.LiveData<java.lang.Boolean> BookingConfirmedDialogViewModelEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The mask is read and cleared in one locked step. A change that arrives during the pass
        // therefore sets a fresh bit and leads to another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<com.weldaza.fma.feature.familyaccounts.presentation.AccountInfo> userViewModelSelectedUser = null;
        androidx.lifecycle.LiveData<java.lang.String> bookingViewModelTitle = null;
        java.lang.String messageText = null;
        com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel userViewModel = mUserViewModel;
        androidx.lifecycle.LiveData<java.lang.Boolean> userViewModelOtherUserSelected = null;
        boolean userViewModelOtherUserSelectedGetValue = false;
        com.weldaza.fma.feature.familyaccounts.presentation.AccountInfo userViewModelSelectedUserGetValue = null;
        java.lang.String bookingViewModelTitleGetValue = null;
        com.weldaza.fma.feature.book.presentation.viewmodel.BookingConfirmedDialogViewModel bookingViewModel = mBookingViewModel;
        java.lang.Boolean bookingViewModelEnabledGetValue = null;
        java.lang.String userViewModelSelectedUserGetValueDisplayName = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> bookingViewModelEnabled = null;
        java.lang.String ownSignUpMessage = null;
        java.lang.String otherUserSignUpMessage = null;

        // Mask 0x77 covers every input that can alter the message: selected user, title,
        // otherUserSelected, both view models and invalidateAll. It leaves out 0x8, so a change to
        // enabled alone skips this work.
        if ((dirtyFlags & 0x77L) != 0) {


                if (userViewModel != null) {
                    // read userViewModel.otherUserSelected
                    userViewModelOtherUserSelected = userViewModel.getOtherUserSelected();
                }
                // Registering under slot 2 each pass, even with null, replaces whatever LiveData
                // was observed there before, so a removed view model stops being observed.
                updateLiveDataRegistration(2, userViewModelOtherUserSelected);


                // read userViewModel.otherUserSelected.getValue()
                userViewModelOtherUserSelectedGetValue = androidx.databinding.ViewDataBinding.safeUnbox(((userViewModelOtherUserSelected) != null) ? (userViewModelOtherUserSelected.getValue()) : (null));

            // Bits 0x80 and 0x100 exist only in this local copy and record which message branch is
            // needed. For example, a true value sets 0x100, so the display name and the other-user
            // template are prepared while 0x80 stays clear.
            if((dirtyFlags & 0x77L) != 0) {
                if(userViewModelOtherUserSelectedGetValue) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
        }
        // Mask 0x68 is invalidateAll, the booking view model and enabled. A change to the user
        // view model never touches the primary button.
        if ((dirtyFlags & 0x68L) != 0) {


                if (bookingViewModel != null) {
                    // read bookingViewModel.enabled
                    bookingViewModelEnabled = bookingViewModel.getEnabled();
                }
                updateLiveDataRegistration(3, bookingViewModelEnabled);


                // The boxed Boolean is kept as it is, possibly null, and passed unchanged to
                // setButtonEnabled below.
                if (bookingViewModelEnabled != null) {
                    // read bookingViewModel.enabled.getValue()
                    bookingViewModelEnabledGetValue = bookingViewModelEnabled.getValue();
                }
        }
        // The selected user and its display name are read only when another user is selected.
        // Otherwise the display name stays null and slot 0's registration is left untouched in
        // this pass.
        if ((dirtyFlags & 0x100L) != 0) {


                if (userViewModel != null) {
                    // read userViewModel.selectedUser
                    userViewModelSelectedUser = userViewModel.getSelectedUser();
                }
                updateLiveDataRegistration(0, userViewModelSelectedUser);


                if (userViewModelSelectedUser != null) {
                    // read userViewModel.selectedUser.getValue()
                    userViewModelSelectedUserGetValue = userViewModelSelectedUser.getValue();
                }
                if (userViewModelSelectedUserGetValue != null) {
                    // read userViewModel.selectedUser.getValue().displayName
                    userViewModelSelectedUserGetValueDisplayName = userViewModelSelectedUserGetValue.getDisplayName();
                }
        }
        // One of 0x80 or 0x100 is set only when the 0x77 block ran, so the title is re-read
        // whenever the message is rebuilt.
        if ((dirtyFlags & 0x180L) != 0) {


                if (bookingViewModel != null) {
                    // read bookingViewModel.title
                    bookingViewModelTitle = bookingViewModel.getTitle();
                }
                updateLiveDataRegistration(1, bookingViewModelTitle);


                if (bookingViewModelTitle != null) {
                    // read bookingViewModel.title.getValue()
                    bookingViewModelTitleGetValue = bookingViewModelTitle.getValue();
                }
                // Only the template for the chosen branch is formatted; the other string stays
                // null and is not used.
                if ((dirtyFlags & 0x80L) != 0) {
                    ownSignUpMessage = message.getResources().getString(R.string.you_re_signed_up_for_template, bookingViewModelTitleGetValue);
                }
                if ((dirtyFlags & 0x100L) != 0) {
                    otherUserSignUpMessage = message.getResources().getString(R.string.user_is_signed_up_for_class, userViewModelSelectedUserGetValueDisplayName, bookingViewModelTitleGetValue);
                }
        }
        // This uses the same mask as the first block, so messageText is computed exactly when the
        // branch bits were set.
        if ((dirtyFlags & 0x77L) != 0) {
                // read userViewModel.otherUserSelected.getValue() ? otherUserSignUpMessage : ownSignUpMessage
                messageText = ((userViewModelOtherUserSelectedGetValue) ? (otherUserSignUpMessage) : (ownSignUpMessage));
        }
        // The listeners never change after construction, so they are attached only on a full
        // invalidation.
        if ((dirtyFlags & 0x40L) != 0) {

            this.primaryButton.setOnClickListener(mClickListener2);
            this.secondaryButton.setOnClickListener(mClickListener1);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            // A null enabled value, caused by a missing view model, LiveData or value, reaches the
            // adapter as null.
            adapters.BindingAdapters.setButtonEnabled(this.primaryButton, bookingViewModelEnabledGetValue);
        }
        if ((dirtyFlags & 0x77L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.message, messageText);
        }
    }
    // callback impl
    @Override
    public final void onClick(int callbackId, View view) {
        // Callback id 1 comes from the primary button and id 2 from the secondary one. With no
        // booking view model set, a click does nothing. Any other id is ignored.
        switch(callbackId) {
            case 1: {
                com.weldaza.fma.feature.book.presentation.viewmodel.BookingConfirmedDialogViewModel bookingViewModel = mBookingViewModel;
                // bookingViewModel != null
                boolean bookingViewModelJavaLangObjectNull = false;



                bookingViewModelJavaLangObjectNull = (bookingViewModel) != (null);
                if (bookingViewModelJavaLangObjectNull) {




                    bookingViewModel.onPrimaryClick();
                }
                break;
            }
            case 2: {
                com.weldaza.fma.feature.book.presentation.viewmodel.BookingConfirmedDialogViewModel bookingViewModel = mBookingViewModel;
                // bookingViewModel != null
                boolean bookingViewModelJavaLangObjectNull = false;



                bookingViewModelJavaLangObjectNull = (bookingViewModel) != (null);
                if (bookingViewModelJavaLangObjectNull) {




                    bookingViewModel.onSecondaryClick();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): userViewModel.selectedUser
        flag 1 (0x2L): bookingViewModel.title
        flag 2 (0x4L): userViewModel.otherUserSelected
        flag 3 (0x8L): bookingViewModel.enabled
        flag 4 (0x10L): userViewModel
        flag 5 (0x20L): bookingViewModel
        flag 6 (0x40L): invalidateAll
        flag 7 (0x80L): userViewModel.otherUserSelected.getValue() is false
        flag 8 (0x100L): userViewModel.otherUserSelected.getValue() is true
    flag mapping end*/
}
