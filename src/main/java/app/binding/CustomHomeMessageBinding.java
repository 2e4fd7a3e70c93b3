/*
 * Gives typed access to the two text views of the custom message layout and to its bound
 * CustomHomeMessageViewModel. A concrete subclass implements setViewModel and the binding work,
 * and the static inflate methods build an instance from R.layout.view_custom_message_module.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.weldaza.akrfitness.R;
import com.weldaza.fma.feature.home.presentation.viewmodel.CustomHomeMessageViewModel;

public abstract class CustomHomeMessageBinding extends ViewDataBinding {
  @NonNull
  public final TextView bodyText;

  @NonNull
  public final TextView titleText;

  @Bindable
  protected CustomHomeMessageViewModel mViewModel;

  protected CustomHomeMessageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView bodyText, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bodyText = bodyText;
    this.titleText = titleText;
  }

  public abstract void setViewModel(@Nullable CustomHomeMessageViewModel viewModel);

  @NonNull
  public static CustomHomeMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // DataBindingUtil.getDefaultComponent returns the process-wide component, which is null unless
    // one was registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CustomHomeMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout, creates the binding for it and adds the view to root
    // only when attachToRoot is true.
    return ViewDataBinding.<CustomHomeMessageBinding>inflateInternal(inflater, R.layout.view_custom_message_module, root, attachToRoot, component);
  }
}
