/*
 * Abstract binding for a user list item. It exposes the name text, selection icon and avatar image
 * views and an AccountInfo variable, and leaves setViewModel and the binding work to a subclass.
 * inflate builds one from R.layout.view_user_item.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.weldaza.akrfitness.R;
import com.weldaza.fma.feature.familyaccounts.presentation.AccountInfo;

public abstract class UserItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView nameText;

  @NonNull
  public final ImageView selectedIcon;

  @NonNull
  public final ImageView avatarImage;

  @Bindable
  protected AccountInfo mViewModel;

  /**
   * The constructor takes selectedIcon first and nameText second, unlike the field order, and
   * assigns each one by name.
   */
  protected UserItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView selectedIcon, TextView nameText, ImageView avatarImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.selectedIcon = selectedIcon;
    this.nameText = nameText;
    this.avatarImage = avatarImage;
  }

  public abstract void setViewModel(@Nullable AccountInfo viewModel);

  @NonNull
  public static UserItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent, which is null unless one was registered with
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UserItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<UserItemBinding>inflateInternal(inflater, R.layout.view_user_item, root, attachToRoot, component);
  }
}
