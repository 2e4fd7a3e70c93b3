/*
 * Binds a user-switch row to two view models: account info from UserViewModel, and a label id and
 * expanded flag from ClassUserViewModel. Setters and LiveData change callbacks set bits in
 * mDirtyFlags and request a rebind. executeBindings then takes and clears those bits, re-reads
 * only the values the set bits depend on, and pushes names, avatars, visibility, click state and
 * label text to the views. Clicks on the switch layout go through mCallback to onSwitchUserClick,
 * which calls switchUser on the current UserViewModel. The constructor wires every view before its
 * closing invalidateAll triggers the first full bind.
 */
package app.binding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.weldaza.akrfitness.R;
import com.weldaza.fma.feature.book.presentation.viewmodel.ClassUserViewModel;
import com.weldaza.fma.feature.familyaccounts.presentation.AccountInfo;
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel;

public class FamilyUserSwitchBinding extends ClassSpotReservationBinding implements callback.BindingClickListener.ClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // These views have no binding expressions, so they are mapped to the fixed slots 8 and 9
        // of the bindings array, which the constructor casts as the divider and the user layout.
        sViewsWithIds.put(R.id.divider, 8);
        sViewsWithIds.put(R.id.user, 9);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout switchContainer;
    @NonNull
    private final android.widget.TextView userNameView;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout switchUserLayout;
    /**
     * Created once in the constructor with callback id 1, and attached to switchUserLayout in
     * executeBindings.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback;

    @Override
    public final void onSwitchUserClick(int _internalCallbackNumInvalidator, android.view.View callbackArg_0) {
        // userViewModel != null
        boolean userViewModelJavaLangObjectNull = false;
        // userViewModel
        UserViewModel userViewModel = mUserViewModel;

        userViewModelJavaLangObjectNull = (userViewModel) != (null);
        if (userViewModelJavaLangObjectNull) {

            userViewModel.switchUser();
        }
    }

    /**
     * Starting at -1 sets every bit, so hasPendingBindings reports true even before the
     * constructor runs invalidateAll. invalidateAll then narrows the value to 0x20.
     */
    private long mDirtyFlags = -1L;
    public FamilyUserSwitchBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // The value 10 sizes the bindings array for slots 0–9: tagged views 0–7 plus the two
        // id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, includedLayouts, sViewsWithIds));
    }
    private FamilyUserSwitchBinding(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // The 3 matches the three local LiveData ids, 0–2, that onFieldChange and
        // updateLiveDataRegistration use.
        super(bindingComponent, root, 3
                , (android.widget.ImageView) bindings[2]
                , (com.google.android.material.divider.MaterialDivider) bindings[8]
                , (android.widget.LinearLayout) bindings[9]
                , (android.widget.TextView) bindings[5]
                , (android.widget.ImageView) bindings[6]
                , (android.widget.TextView) bindings[7]);
        // Clears the tag that mapBindings used to find each bound view, so the views carry no
        // binding tags after setup.
        this.avatarImage.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.switchContainer = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.switchContainer.setTag(null);
        this.userNameView = (android.widget.TextView) bindings[3];
        this.userNameView.setTag(null);
        this.switchUserLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[4];
        this.switchUserLayout.setTag(null);
        this.accountSubtitle.setTag(null);
        this.avatarBadge.setTag(null);
        this.accountNameView.setTag(null);
        setRootTag(root);
        this.mCallback = new callback.BindingClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x20 is part of every mask checked in executeBindings (0x3b, 0x29, 0x34,
                // 0x32), so the next pass recomputes every view.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Ids 11 and 12 are the same ids that the setters pass to notifyPropertyChanged. Returning
        // false for any other id tells the caller that the variable does not belong to this
        // layout.
        if (11 == variableId) {
            setUserViewModel((UserViewModel) variable);
        }
        else if (12 == variableId) {
            setClassUserViewModel((ClassUserViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUserViewModel(@Nullable UserViewModel UserViewModel) {
        this.mUserViewModel = UserViewModel;
        synchronized(this) {
            // Bit 0x8 is in masks 0x3b and 0x29. A new user view model therefore refreshes the
            // avatars, the account name and the userNameView text, but not the expanded state.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    public void setClassUserViewModel(@Nullable ClassUserViewModel ClassUserViewModel) {
        this.mClassUserViewModel = ClassUserViewModel;
        synchronized(this) {
            // Bit 0x10 is in masks 0x3b, 0x34 and 0x32. A new class view model therefore refreshes
            // the label texts and everything that depends on the expanded state.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The localFieldId values match the slots passed to updateLiveDataRegistration in
        // executeBindings. A fieldId of 0 means the LiveData value itself changed, and returning
        // true asks for a rebind.
        switch (localFieldId) {
            case 0 :
                return onUserStateChanged((androidx.lifecycle.LiveData<AccountInfo>) object, fieldId);
            case 1 :
                return onLabelIdChanged((androidx.lifecycle.MediatorLiveData<java.lang.Integer>) object, fieldId);
            case 2 :
                return onExpandedChanged((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onUserStateChanged(androidx.lifecycle.LiveData<AccountInfo> UserViewModelAccountInfo, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onLabelIdChanged(androidx.lifecycle.MediatorLiveData<java.lang.Integer> ClassUserViewModelLabelId, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onExpandedChanged(androidx.lifecycle.LiveData<java.lang.Boolean> ClassUserViewModelExpanded, int fieldId) {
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
        synchronized(this) {
            // The bits are copied and cleared under the lock. A change that arrives during binding
            // then sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int expandedValueViewVISIBLEViewGONE = 0;
        androidx.lifecycle.LiveData<AccountInfo> UserViewModelAccountInfo = null;
        int labelIdValue = 0;
        java.lang.String AccountInfoDisplayName = null;
        androidx.lifecycle.LiveData<java.lang.Integer> ClassUserViewModelLabelId = null;
        java.lang.Integer ClassUserViewModelLabelIdGetValue = null;
        android.graphics.drawable.Drawable expandedValueIcExpandMore = null;
        int expandedValueViewGONEViewVISIBLE = 0;
        java.lang.String switchUserLayoutViewResourcesGetStringR_stringAction_label_switch_user = null;
        boolean expandedValue = false;
        java.lang.String AccountInfoFirstName = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> ClassUserViewModelExpanded = null;
        java.lang.Boolean ClassUserViewModelExpandedGetValue = null;
        java.lang.String AccountInfoLastName = null;
        UserViewModel userViewModel = mUserViewModel;
        AccountInfo UserViewModelAccountInfoGetValue = null;
        ClassUserViewModel classUserViewModel = mClassUserViewModel;
        java.lang.String labelIdValueGetStringAccountInfoDisplayName = null;
        java.lang.String labelIdValueGetStringEmpty = null;

        // Account info is read under mask 0x3b, not just 0x29, because userNameView formats the
        // display name into the label. A label-only change (0x2) still needs the display name.
        if ((dirtyFlags & 0x3bL) != 0) {

                if (userViewModel != null) {
                    // read userViewModel.accountInfo
                    UserViewModelAccountInfo = userViewModel.getAccountInfo();
                }
                // Passing null here unregisters any earlier observer in slot 0. A swapped or
                // cleared view model therefore stops driving this binding.
                updateLiveDataRegistration(0, UserViewModelAccountInfo);

                if (UserViewModelAccountInfo != null) {
                    // read userViewModel.accountInfo.getValue()
                    UserViewModelAccountInfoGetValue = UserViewModelAccountInfo.getValue();
                }

                if (UserViewModelAccountInfoGetValue != null) {
                    // read userViewModel.accountInfo.getValue().getDisplayName()
                    AccountInfoDisplayName = UserViewModelAccountInfoGetValue.getDisplayName();
                }
            // First and last names are read only when the avatars will be reloaded (mask 0x29).
            // For example, a change with only bit 0x2 set skips them.
            if (((dirtyFlags & 0x29L) != 0) && (UserViewModelAccountInfoGetValue != null)) {

                    if (UserViewModelAccountInfoGetValue != null) {
                        // read userViewModel.accountInfo.getValue().getFirstName()
                        AccountInfoFirstName = UserViewModelAccountInfoGetValue.getFirstName();
                    }
                    if (UserViewModelAccountInfoGetValue != null) {
                        // read userViewModel.accountInfo.getValue().getLastName()
                        AccountInfoLastName = UserViewModelAccountInfoGetValue.getLastName();
                    }
                }
        }
        if ((dirtyFlags & 0x3fL) != 0) {
            if ((dirtyFlags & 0x3bL) != 0) {

                    if (classUserViewModel != null) {
                        // read classUserViewModel.labelId
                        ClassUserViewModelLabelId = classUserViewModel.getUserTextId();
                    }
                    updateLiveDataRegistration(1, ClassUserViewModelLabelId);

                    if (ClassUserViewModelLabelId != null) {
                        // read classUserViewModel.labelId.getValue()
                        ClassUserViewModelLabelIdGetValue = ClassUserViewModelLabelId.getValue();
                    }

                    // A null or unset label id unboxes to 0.
                    labelIdValue = androidx.databinding.ViewDataBinding.safeUnbox(ClassUserViewModelLabelIdGetValue);
                // The subtitle uses the label format with an empty argument, and it depends only
                // on the label id and the class view model (mask 0x32).
                if ((dirtyFlags & 0x32L) != 0) {

                        labelIdValueGetStringEmpty = getRoot().getContext().getString(labelIdValue, "");
                }

                    labelIdValueGetStringAccountInfoDisplayName = getRoot().getContext().getString(labelIdValue, AccountInfoDisplayName);
            }
            // Mask 0x34 covers an expanded change, a new class view model and a full invalidate.
            if ((dirtyFlags & 0x34L) != 0) {

                    if (classUserViewModel != null) {
                        // read classUserViewModel.expanded
                        ClassUserViewModelExpanded = classUserViewModel.getBookableOrWaitlistable();
                    }
                    updateLiveDataRegistration(2, ClassUserViewModelExpanded);

                    if (ClassUserViewModelExpanded != null) {
                        // read classUserViewModel.expanded.getValue()
                        ClassUserViewModelExpandedGetValue = ClassUserViewModelExpanded.getValue();
                    }

                    // A null or missing expanded value unboxes to false, which gives the collapsed
                    // state: switchContainer visible, switchUserLayout gone and not clickable, and
                    // no end drawable or content description.
                    expandedValue = androidx.databinding.ViewDataBinding.safeUnbox(ClassUserViewModelExpandedGetValue);
                if ((dirtyFlags & 0x34L) != 0) {
                    if (expandedValue) {
                            // These higher bits record which branch was taken. They are set on the
                            // local copy only, so they never reach mDirtyFlags.
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x800L;
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x1000L;
                    }
                }

                    // read classUserViewModel.expanded.getValue() ? View.VISIBLE : View.GONE
                    expandedValueViewVISIBLEViewGONE = ((expandedValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read classUserViewModel.expanded.getValue() ? View.GONE : View.VISIBLE
                    expandedValueViewGONEViewVISIBLE = ((expandedValue) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                    // read classUserViewModel.expanded.getValue() ? @drawable/ic_expand_more : null
                    expandedValueIcExpandMore = ((expandedValue) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(accountNameView.getContext(), R.drawable.ic_expand_more)) : (null));
                    // read classUserViewModel.expanded.getValue() ? @string/action_label_switch_user : null
                    switchUserLayoutViewResourcesGetStringR_stringAction_label_switch_user = ((expandedValue) ? (switchUserLayout.getResources().getString(R.string.action_label_switch_user)) : (null));
            }
        }
        if ((0x29L & dirtyFlags) != 0) {

                // The avatar and the badge each get an image built from the same first and last
                // names, which are null when no account info is present.
                com.weldaza.fma.imaging.ImageLoader.loadImage(this.avatarImage, AccountInfoFirstName, AccountInfoLastName, "profileInitials", null, null);

                com.weldaza.fma.imaging.ImageLoader.loadImage(this.avatarBadge, AccountInfoFirstName, AccountInfoLastName, "profileInitials", null, null);

                // AccountInfoDisplayName was computed under mask 0x3b, which contains every bit of
                // 0x29, so it is current here.
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.accountNameView, AccountInfoDisplayName);
        }
        if ((dirtyFlags & 0x34L) != 0) {

                // The two containers always have opposite visibility. When expanded is true,
                // switchContainer is GONE and switchUserLayout is VISIBLE, and the reverse when it
                // is false.
                this.switchContainer.setVisibility(expandedValueViewGONEViewVISIBLE);
                this.switchUserLayout.setVisibility(expandedValueViewVISIBLEViewGONE);

                // The clickable argument follows expandedValue, so the collapsed, hidden layout
                // does not accept clicks.
                androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.switchUserLayout, mCallback, expandedValue);

                adapters.BindingAdapters.setContentDescription(this.switchUserLayout, null, switchUserLayoutViewResourcesGetStringR_stringAction_label_switch_user, null);
            androidx.databinding.adapters.TextViewBindingAdapter.setDrawableEnd(this.accountNameView, expandedValueIcExpandMore);
        }
        if ((dirtyFlags & 0x3bL) != 0) {

                // This text is set under the same mask that computed it, so it updates whenever
                // the user, the label id or the account info changes.
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userNameView, labelIdValueGetStringAccountInfoDisplayName);
        }
        if ((dirtyFlags & 0x32L) != 0) {

                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.accountSubtitle, labelIdValueGetStringEmpty);
        }
    }
}
