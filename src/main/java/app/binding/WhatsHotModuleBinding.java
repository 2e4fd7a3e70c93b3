/*
 * Holds the header text and list of a module layout plus one bindable WhatsHotViewModel, set
 * through a setter that subclasses implement. Both inflate paths build the layout through
 * inflateInternal with the given container and attach flag. They use the default binding component
 * unless the caller supplies one.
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
import androidx.recyclerview.widget.RecyclerView;

import com.weldaza.akrfitness.R;
import com.weldaza.fma.feature.home.presentation.viewmodel.WhatsHotViewModel;

public abstract class WhatsHotModuleBinding extends ViewDataBinding {
  /**
   * This field is null until setViewModel assigns it, and no getter is declared in this class.
   */
  @Bindable
  protected WhatsHotViewModel mViewModel;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final RecyclerView recyclerView;

  protected WhatsHotModuleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, TextView headerText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.headerText = headerText;
  }

  public abstract void setViewModel(@Nullable WhatsHotViewModel viewModel);

  @NonNull
  public static WhatsHotModuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WhatsHotModuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passes root and attachToRoot straight to the inflation, so attaching happens during
    // inflation rather than through a separate addView call.
    return (WhatsHotModuleBinding) ViewDataBinding.inflateInternal(inflater, R.layout.view_whats_hot_module, root, attachToRoot, component);
  }
}
