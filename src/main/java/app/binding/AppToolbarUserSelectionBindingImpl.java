/*
 * Applies the user model and enabled flag to the toolbar and avatar. The toolbar becomes a
 * focusable, clickable switch-user control, and the avatar shows, only when the user's
 * consumer-switch LiveData is true and enabled is false. Setters and the observed LiveData set
 * bits in mDirtyFlags and request a rebind. executeBindings then reads and clears those bits under
 * the lock and updates only the views the bits touch. A toolbar click arrives through mCallback1
 * in _internalCallbackOnClick, which forwards it to the current user.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.weldaza.akrfitness.R;
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel;
import com.google.android.material.appbar.MaterialToolbar;

import adapters.BindingAdapters;
import callback.BindingClickListener;

public class AppToolbarUserSelectionBindingImpl extends AppToolbarUserSelectionBinding implements BindingClickListener.ClickHandler {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts;
  @Nullable
  private static final SparseIntArray viewIdMap;
  static {
    includedLayouts = null;
    viewIdMap = null;
  }
  /**
   * Created once in the constructor with source id 1, then handed to the toolbar's click setter on
   * each clickability update.
   */
  @Nullable
  private final View.OnClickListener mCallback1;

  public AppToolbarUserSelectionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings fills a two-slot array, with the toolbar at index 0 and the avatar at index 1,
    // in the order the private constructor reads them.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, includedLayouts, viewIdMap));
  }
  private AppToolbarUserSelectionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A local field count of 1 matches the single LiveData slot 0 that executeBindings registers.
    super(bindingComponent, root, 1
        , (MaterialToolbar) bindings[0]
        , (ImageView) bindings[1]
        );
    this.toolbar.setTag(null);
    this.avatar.setTag(null);
    setRootTag(root);
    mCallback1 = new BindingClickListener(this, 1);
    // Sets the full-refresh bit so the first executeBindings runs every block, even before any
    // setter is called.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x8 falls in both the 0xb and 0xf masks used in executeBindings, so every view update
        // runs on the next pass.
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
        // binding variable ids: 11 = user, 7 = enabled
        if (11 == variableId) {
            setUser((UserViewModel) variable);
        }
        else if (7 == variableId) {
            setEnabled((Boolean) variable);
        }
        else {
            variableSet = false;
        }
    return variableSet;
  }

  @Override
  public void setUser(@Nullable UserViewModel User) {
    this.user = User;
    synchronized(this) {
        // Bit 0x2 falls in both masks, so a new user re-registers the LiveData and recomputes
        // clickability and the accessibility labels.
        mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(11);
    super.requestRebind();
  }
  @Override
  public void setEnabled(boolean Enabled) {
    this.enabled = Enabled;
    synchronized(this) {
        // Bit 0x4 is in 0xf but not in 0xb, so an enabled change recomputes clickability without
        // touching the accessibility labels.
        mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(7);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
        case 0 :
            return onLiveDataChanged((LiveData<Boolean>) object, fieldId);
    }
    return false;
  }
  private boolean onLiveDataChanged(LiveData<Boolean> UserSwitchVisible, int fieldId) {
    // Only field id 0, the LiveData value itself, marks bit 0x1; returning true tells the base
    // class a rebind is needed.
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
    // Takes and clears the flags together under the lock, so a setter running meanwhile sets fresh
    // bits for the next pass and none are lost.
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    UserViewModel user = this.user;
    boolean enabled = this.enabled;
    boolean switchClickable = false;
    boolean userSwitchVisibleUnboxed;
    String roleDescription;
    String clickLabel;
    LiveData<Boolean> userSwitchVisible;
    Boolean userSwitchVisibleGetValue;

    // 0xb covers a LiveData change, a user change and a full refresh. The LiveData is re-read and
    // re-registered on slot 0, so a null user unregisters the old one.
    if ((dirtyFlags & 0xbL) != 0) {
        if (user != null) {
            userSwitchVisible = user.getConsumerSwitchVisible();
        } else {
            userSwitchVisible = null;
        }
        updateLiveDataRegistration(0, userSwitchVisible);
        if (userSwitchVisible != null) {
            userSwitchVisibleGetValue = userSwitchVisible.getValue();
        } else {
            userSwitchVisibleGetValue = null;
        }
        // safeUnbox turns a null value into false, so a missing user or an unset LiveData leaves
        // the switch off.
        userSwitchVisibleUnboxed = ViewDataBinding.safeUnbox(userSwitchVisibleGetValue);
        if ((dirtyFlags & 0xbL) != 0) {
            if (userSwitchVisibleUnboxed) {
                    dirtyFlags |= 0x220L;
            }
            else {
                    dirtyFlags |= 0x110L;
            }
        }
        roleDescription = userSwitchVisibleUnboxed ? toolbar.getResources().getString(R.string.role_description_dropdown_button) : null;
        clickLabel = userSwitchVisibleUnboxed ? toolbar.getResources().getString(R.string.action_label_switch_user) : null;
    } else {
        userSwitchVisibleUnboxed = false;
        roleDescription = null;
        clickLabel = null;
        userSwitchVisibleGetValue = null;
        userSwitchVisible = null;
    }

    boolean notEnabled;
    if ((dirtyFlags & 0xfL) != 0) {
        notEnabled = !enabled;
        if ((dirtyFlags & 0xfL) != 0) {
            if (notEnabled) {
                    dirtyFlags |= 0x80L;
            }
            else {
                    dirtyFlags |= 0x40L;
            }
        }
    } else {
        notEnabled = false;
    }

    // Bit 0x80 is set only when enabled is false. The LiveData is fetched and registered again so
    // that its current value decides clickability even when only enabled changed and the 0xb block
    // was skipped.
    if ((dirtyFlags & 0x80L) != 0) {
        LiveData<Boolean> visibleData = user != null ? user.getConsumerSwitchVisible() : userSwitchVisible;
        updateLiveDataRegistration(0, visibleData);
        if (visibleData != null) {
            userSwitchVisibleGetValue = visibleData.getValue();
        }
        userSwitchVisibleUnboxed = ViewDataBinding.safeUnbox(userSwitchVisibleGetValue);
        if ((dirtyFlags & 0xbL) != 0) {
            if (userSwitchVisibleUnboxed) {
                    dirtyFlags |= 0x220L;
            }
            else {
                    dirtyFlags |= 0x110L;
            }
        }
    }

    // Example: a user is present, the LiveData is true and enabled is false, so notEnabled is true
    // and switchClickable becomes true. The toolbar is then focusable and clickable and the avatar
    // is visible. With enabled true, switchClickable stays false and all three are turned off.
    if ((dirtyFlags & 0xfL) != 0 && notEnabled) {
        switchClickable = userSwitchVisibleUnboxed;
    }
    if ((dirtyFlags & 0xfL) != 0) {
        this.toolbar.setFocusable(switchClickable);
        ViewBindingAdapter.setOnClick(this.toolbar, mCallback1, switchClickable);
        BindingAdapters.setVisible(this.avatar, switchClickable);
    }
    // Labels are applied only on 0xb passes, and both strings are null when the switch value is
    // false.
    if ((dirtyFlags & 0xbL) != 0) {
        BindingAdapters.setSwitchUserAccessibility(this.toolbar, roleDescription, clickLabel, userSwitchVisibleGetValue);
    }
  }

  @Override
  public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
    boolean userJavaLangObjectNull = false;
    UserViewModel user = this.user;

    // A click with no user bound is ignored.
    userJavaLangObjectNull = (user) != (null);
    if (userJavaLangObjectNull) {
        user.onUserSwitchClick();
    }
  }

  private  long mDirtyFlags = 0xffffffffffffffffL;
}
