/*
 * Declares the abstract binding for the app_toolbar_user_selection layout. It holds the toolbar
 * and avatar views, plus a bindable enabled flag and user model that subclasses apply through the
 * abstract setters. The static bind methods attach a binding to a view that is already inflated,
 * and the one-argument form passes the default binding component.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.weldaza.akrfitness.R;
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel;
import com.google.android.material.appbar.MaterialToolbar;

public abstract class AppToolbarUserSelectionBinding extends ViewDataBinding {

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final ImageView avatar;

  @Bindable
  protected boolean enabled;

  @Bindable
  protected UserViewModel user;

  /**
   * Takes views the subclass has already looked up; _localFieldCount tells the base class how many
   * observable fields the subclass tracks.
   */
  protected AppToolbarUserSelectionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialToolbar toolbar, ImageView avatar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
    this.avatar = avatar;
  }

  public abstract void setEnabled(boolean enabled);

  public abstract void setUser(@Nullable UserViewModel user);

  public static AppToolbarUserSelectionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AppToolbarUserSelectionBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (AppToolbarUserSelectionBinding)bind(component, view, R.layout.app_toolbar_user_selection);
  }
}
