/*
 * Declares the binding for the checkout user layout. It holds three view references (a title text
 * and two images) and two bindable variables, a user model and an enabled flag, whose setters a
 * concrete subclass must supply. The static bind methods attach it to a view that is already
 * inflated.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.weldaza.akrfitness.R;
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel;

public abstract class CheckoutUserBinding extends ViewDataBinding {
  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final ImageView badge;

  @Bindable
  protected UserViewModel mUser;

  @Bindable
  protected Boolean mEnabled;

  protected CheckoutUserBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView title, ImageView avatar, ImageView badge) {
    super(_bindingComponent, _root, _localFieldCount);
    this.title = title;
    this.avatar = avatar;
    this.badge = badge;
  }

  /**
   * Abstract, so the concrete binding stores the value and schedules a rebind. Null is accepted.
   */
  public abstract void setUser(@Nullable UserViewModel user);

  public abstract void setEnabled(@Nullable Boolean enabled);

  @NonNull
  public static CheckoutUserBinding bind(@NonNull View view) {
    // Delegates with the app-wide default binding component, so callers need not pass one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CheckoutUserBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast only holds when the view came from view_checkout_user, because ViewDataBinding.bind
    // binds the view against that layout id.
    return (CheckoutUserBinding)bind(component, view, R.layout.view_checkout_user);
  }
}
