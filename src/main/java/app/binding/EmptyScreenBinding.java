/*
 * Declares the abstract data-binding type for the empty-screen layout. It exposes the layout's six
 * views as public final fields and holds a @Bindable view model that subclasses read during
 * rebinds and clicks. Subclasses must implement setViewModel to store the model and schedule a
 * rebind. The one-argument inflate delegates to the two-argument form with DataBindingUtil's
 * default component, and both inflate R.layout.empty_screen_layout without a parent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.weldaza.akrfitness.R;
import com.weldaza.fma.feature.empty.presentation.viewmodel.EmptyScreenViewModel;

public abstract class EmptyScreenBinding extends ViewDataBinding {
  @NonNull
  public final Button actionButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView linkText;

  /**
   * May be null; subclasses then bind fallback values and ignore clicks.
   */
  @Bindable
  protected EmptyScreenViewModel viewModel;

  /**
   * The view arguments are assigned to fields without checks, so a subclass must pass them in the
   * order the parameters are declared.
   */
  protected EmptyScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button actionButton, TextView titleText, ImageView iconImage, LinearLayout container,
      TextView subtitleText, TextView linkText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.titleText = titleText;
    this.iconImage = iconImage;
    this.container = container;
    this.subtitleText = subtitleText;
    this.linkText = linkText;
  }

  public abstract void setViewModel(@Nullable EmptyScreenViewModel viewModel);

  @NonNull
  public static EmptyScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static EmptyScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null parent with attachToParent false returns the root unattached, and the caller
    // must add it to a hierarchy.
    return ViewDataBinding.<EmptyScreenBinding>inflateInternal(inflater, R.layout.empty_screen_layout, null, false, component);
  }
}
