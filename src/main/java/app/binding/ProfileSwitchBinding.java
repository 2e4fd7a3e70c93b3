/*
 * Binds a user view model and an enabled flag onto a profile row made of a title text, a badge
 * image, an avatar and the root layout. Setters and LiveData callbacks only set bits in
 * mDirtyFlags and request a rebind. executeBindings then takes and clears those bits under the
 * lock, reads the account and loading LiveData, and updates only the views whose inputs changed.
 * The row is clickable, with a switch-user label, only while loading is true and enabled is false,
 * and a click calls switchUser on the view model.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.weldaza.akrfitness.R;
import com.weldaza.fma.feature.familyaccounts.presentation.AccountInfo;
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel;
import com.weldaza.fma.imaging.ImageLoader;

import adapters.BindingAdapters;
import callback.BindingClickListener;

/**
 * title, avatar, badge, mUser and mEnabled belong to the superclass and are filled through its
 * constructor and the setters below.
 */
public class ProfileSwitchBinding extends CheckoutUserBinding implements BindingClickListener.ClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    @Nullable
    private final View.OnClickListener callback;
    @NonNull
    private final ConstraintLayout mboundView0;

    /**
     * Bits: 0x1 account LiveData changed, 0x2 loading LiveData changed, 0x4 user set, 0x8 enabled
     * set, 0x10 full rebind. Bits 0x20 to 0x100 exist only inside executeBindings.
     */
    private long mDirtyFlags = -1L;

    public ProfileSwitchBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings gathers the layout's four views into an array: index 0 is the root, 1 the
        // badge, 2 the title and 3 the avatar.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ProfileSwitchBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observable slots, matching the two LiveData registrations in
        // executeBindings.
        super(bindingComponent, root, 2
                , (TextView) bindings[2]
                , (ImageView) bindings[3]
                , (ImageView) bindings[1]
        );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.title.setTag(null);
        this.avatar.setTag(null);
        this.badge.setTag(null);
        setRootTag(root);
        // Source id 1 comes back as sourceId in onClick, and this one listener is reused on every
        // rebind.
        callback = new BindingClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assignment replaces any pending bits. Every mask tested in executeBindings
                // includes 0x10, so the next pass refreshes all views.
                mDirtyFlags = 0x10L;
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
        // Unknown ids return false, which tells the caller that this layout does not own the
        // variable.
        if (11 == variableId) {
            setUser((UserViewModel) variable);
        }
        else if (3 == variableId) {
            setEnabled((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the account LiveData and slot 1 the loading LiveData, as registered in
        // executeBindings.
        switch (localFieldId) {
            case 0 :
                return onChangeAccount((LiveData<AccountInfo>) object, fieldId);
            case 1 :
                return onChangeLoading((LiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAccount(LiveData<AccountInfo> ViewModelAccount, int fieldId) {
        // Only fieldId 0, a whole-value change, marks the account dirty. Returning true reports
        // that a rebind is needed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLoading(LiveData<Boolean> ViewModelIsLoading, int fieldId) {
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
        // The bits are read and cleared under the lock, so a change arriving mid-pass sets fresh
        // bits for another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Boolean enabled = mEnabled;
        UserViewModel user = mUser;
        boolean isLoadingEnabled = false;
        String userName = null;
        String accountInfoImageUrl = null;
        String accountInfoInitials = null;
        AccountInfo accountInfoValue = null;
        String titleAndroidStringBuyingForUserUserName = null;
        Boolean isLoadingValue = null;
        boolean clickable = false;
        boolean notEnabled = false;
        String switchUserLabel = null;

        if ((dirtyFlags & 0x1fL) != 0) {
            // 0x15 covers an account change, a user change or a full rebind. Re-registering slot 0
            // moves observation to the current user's LiveData, or to none when the user is null.
            if ((dirtyFlags & 0x15L) != 0) {
                // read user.account
                LiveData<AccountInfo> ViewModelAccount = null;
                if (user != null) {
                    ViewModelAccount = user.getAccount();
                }
                updateLiveDataRegistration(0, ViewModelAccount);

                if (ViewModelAccount != null) {
                    accountInfoValue = ViewModelAccount.getValue();
                }

                if (accountInfoValue != null) {
                    userName = accountInfoValue.getName();
                    accountInfoImageUrl = accountInfoValue.getImageUrl();
                    accountInfoInitials = accountInfoValue.getInitials();
                }

                titleAndroidStringBuyingForUserUserName = title.getResources().getString(R.string.buying_for_user, userName);
            }
            // 0x1e adds the enabled bit because clickability depends on both loading and enabled.
            if ((dirtyFlags & 0x1eL) != 0) {
                // read user.isLoading
                LiveData<Boolean> ViewModelIsLoading = null;
                if (user != null) {
                    ViewModelIsLoading = user.isLoading();
                }
                updateLiveDataRegistration(1, ViewModelIsLoading);

                if (ViewModelIsLoading != null) {
                    isLoadingValue = ViewModelIsLoading.getValue();
                }

                isLoadingEnabled = ViewDataBinding.safeUnbox(isLoadingValue);
                if((dirtyFlags & 0x1eL) != 0) {
                    if(isLoadingEnabled) {
                            // These bits record the loading branch, and only 0x100 lets the next
                            // statement read enabled.
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
            }
        }
        // With loading true and enabled false or null, safeUnbox gives false, so notEnabled and
        // clickable are true. With loading false, clickable stays false.
        notEnabled = ((dirtyFlags & 0x100L) != 0) ? !ViewDataBinding.safeUnbox(enabled) : false;
        if ((dirtyFlags & 0x1eL) != 0) {
            if (isLoadingEnabled) {
                clickable = notEnabled;
            }
            if((dirtyFlags & 0x1eL) != 0) {
                if(clickable) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            if (clickable) {
                // When the row is not clickable, switchUserLabel stays null and is passed to
                // setLabels as null.
                switchUserLabel = this.mboundView0.getResources().getString(R.string.action_label_switch_user);
            }
        }
        if ((dirtyFlags & 0x16L) != 0) {
            // 0x16 covers a loading change, a user change or a full rebind. The raw Boolean,
            // possibly null, is passed on.
            BindingAdapters.setActive(this.mboundView0, isLoadingValue);
        }
        if ((dirtyFlags & 0x1eL) != 0) {
            // Clicks on the root take effect only in the loading-and-not-enabled state.
            ViewBindingAdapter.setOnClick(this.mboundView0, callback, clickable);
            BindingAdapters.setLabels(this.mboundView0, null, switchUserLabel, null);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            TextViewBindingAdapter.setText(this.title, titleAndroidStringBuyingForUserUserName);
            // When there is no account value, the URL and initials are both null.
            ImageLoader.load(this.badge, accountInfoImageUrl, accountInfoInitials, "profileInitials", null, null);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            // 0x18 covers an enabled change or a full rebind, so the avatar follows enabled and
            // not the loading value.
            BindingAdapters.setActive(this.avatar, enabled);
        }
    }

    @Override
    public final void onClick(int sourceId , View callbackArg_0) {
        // mUser is read at click time, so a null user makes the click do nothing.
        UserViewModel user = mUser;
        boolean userJavaLangObjectNull = false;
        UserViewModel user1 = null;

        userJavaLangObjectNull = (user) != (null);
        if (userJavaLangObjectNull) {
            user1 = user;

            user1.switchUser();
        }
    }

    @Override
    public void setEnabled(@Nullable Boolean enabled) {
        this.mEnabled = enabled;
        synchronized(this) {
            // Bit 0x8 is in masks 0x1e and 0x18, so changing enabled refreshes the click state,
            // the label and the avatar, but not the title or the badge.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setUser(@Nullable UserViewModel user) {
        this.mUser = user;
        synchronized(this) {
            // Bit 0x4 is in 0x15, 0x1e and 0x16, so a new user rebinds every view except the
            // avatar state and re-points both LiveData registrations.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
}
