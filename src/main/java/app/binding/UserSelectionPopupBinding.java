/*
 * Declares the data-binding contract for a user selection popup: a title view, a RecyclerView of
 * users, and a bindable UserViewModel variable. The class is abstract. inflate hands the popup
 * layout to ViewDataBinding.inflateInternal, which returns the concrete binding that implements
 * setUserViewModel.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.weldaza.akrfitness.R;
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel;

public abstract class UserSelectionPopupBinding extends ViewDataBinding {
  @NonNull
  public final TextView selectionTitle;

  @NonNull
  public final RecyclerView userList;

  @Bindable
  protected UserViewModel mUserViewModel;

  protected UserSelectionPopupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView selectionTitle, RecyclerView userList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.selectionTitle = selectionTitle;
    this.userList = userList;
  }

  public abstract void setUserViewModel(@Nullable UserViewModel userViewModel);

  @NonNull
  public static UserSelectionPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses whatever default binding component was registered with DataBindingUtil.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static UserSelectionPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToParent=false return a detached view, so the caller must add the
    // root to a window or container itself.
    return ViewDataBinding.<UserSelectionPopupBinding>inflateInternal(inflater, R.layout.view_user_selection_popup, null, false, component);
  }
}
