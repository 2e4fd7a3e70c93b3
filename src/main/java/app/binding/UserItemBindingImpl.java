/*
 * Binds an AccountInfo to a user list item. setViewModel stores it and marks bit 0x1 dirty,
 * invalidateAll marks bit 0x2, and executeBindings reads the account's names and selection state
 * once per pass and writes them to the views. No observers are registered, so the views change
 * only after setViewModel or invalidateAll is called again.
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

import com.weldaza.akrfitness.R;
import com.weldaza.fma.feature.familyaccounts.presentation.AccountInfo;

import adapters.BindingAdapters;

public class UserItemBindingImpl extends UserItemBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts INCLUDED = null;

  /**
   * A null map means no binding slot is assigned by view ID.
   */
  @Nullable
  private static final SparseIntArray VIEW_ID_MAP = null;

  @NonNull
  private final ConstraintLayout mboundView0;

  /**
   * Bit 0x1 marks a new view model and 0x2 a full refresh. The initial -1 lasts only until the
   * constructor's invalidateAll sets 0x2.
   */
  private long mDirtyFlags = -1;

  public UserItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, INCLUDED, VIEW_ID_MAP));
  }

  private UserItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero local fields: this binding observes nothing, which is why onFieldChange always returns
    // false.
    super(bindingComponent, root, 0
        , (ImageView) bindings[3]
        , (TextView) bindings[2]
        , (ImageView) bindings[1]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.selectedIcon.setTag(null);
    this.nameText.setTag(null);
    this.avatarImage.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 2L;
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
    // 10 is the variable ID for viewModel; any other ID returns false.
    if (10 == variableId) {
      setViewModel((AccountInfo) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable AccountInfo ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(10);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    AccountInfo viewModel = mViewModel;
    boolean viewModelIsSelected = false;
    java.lang.String viewModelLastName = null;
    java.lang.String viewModelFirstName = null;
    java.lang.String viewModelDisplayName = null;

    // Mask 0x3 covers both bits, so a new view model or a full refresh re-reads every AccountInfo
    // property. With a null view model the strings stay null and the icon is not selected.
    if ((dirtyFlags & 0x3L) != 0) {

        if (viewModel != null) {
          // read viewModel.lastName
          viewModelLastName = viewModel.getLastName();
          // read viewModel.isSelected
          viewModelIsSelected = viewModel.isSelected();
          // read viewModel.firstName
          viewModelFirstName = viewModel.getFirstName();
          // read viewModel.displayName
          viewModelDisplayName = viewModel.getDisplayName();
        }
    }
    // The accessibility strings do not depend on the account, so they are set only on a full
    // refresh. Example: after construction plus a first setViewModel the flags are 0x3 and both
    // blocks run; a later setViewModel gives 0x1 and skips this block.
    if ((dirtyFlags & 0x2L) != 0) {
        View rootView = this.mboundView0;
        BindingAdapters.setAccessibilityInfo(rootView, rootView.getResources().getString(R.string.role_description_button), this.mboundView0.getResources().getString(R.string.action_label_select_user), null);
    }
    if ((dirtyFlags & 0x3L) != 0) {
        BindingAdapters.setSelected(this.selectedIcon, viewModelIsSelected);
        TextViewBindingAdapter.setText(this.nameText, viewModelDisplayName);
        // The avatar is built from the first and last name, while nameText shows displayName.
        com.weldaza.fma.imaging.ImageLoader.loadAvatarInitials(this.avatarImage, viewModelFirstName, viewModelLastName, "profileInitials", null, null);
    }
  }
}
