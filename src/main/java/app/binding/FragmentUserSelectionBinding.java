/*
 * Binds the user selection layout to code, giving the toolbar's nested binding, the user
 * RecyclerView and a bindable user view model. The static inflate methods build the views from
 * that layout, and the view model is supplied afterwards through the abstract setter.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.weldaza.akrfitness.R;
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel;

public abstract class FragmentUserSelectionBinding extends ViewDataBinding {
  @NonNull
  public final AppToolbarBinding header;

  @NonNull
  public final RecyclerView userList;

  @Bindable
  protected UserViewModel mUserViewModel;

  protected FragmentUserSelectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppToolbarBinding header, RecyclerView userList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.header = header;
    this.userList = userList;
  }

  public abstract void setUserViewModel(@Nullable UserViewModel userViewModel);

  @NonNull
  public static FragmentUserSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the app-wide default binding component so callers need not pass one.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUserSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attach set to false leaves the root unattached, so the caller must add it
    // to a container itself.
    return (FragmentUserSelectionBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_user_selection, null, false, component);
  }
}
