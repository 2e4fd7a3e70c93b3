/*
 * Holds the Home module's list, loading view, section title and view-all button, plus one bindable
 * UpcomingClassesViewModel set through the abstract setViewModel. inflate builds the binding
 * straight from R.layout.view_upcoming_classes_module with the default binding component, and
 * callers get the concrete binding through this base type.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.weldaza.akrfitness.R;
import com.weldaza.fma.feature.home.presentation.viewmodel.UpcomingClassesViewModel;

/** Binding of view_upcoming_classes_module: the member's upcoming visits on Home. */
public abstract class UpcomingClassesBaseBinding extends ViewDataBinding {
  @NonNull public final RecyclerView classesList;
  @NonNull public final View loadingView;
  @NonNull public final TextView sectionTitle;
  @NonNull public final Button viewAll;

  /**
   * Named viewModel, without the m prefix the other bindings in this package use, so subclass code
   * refers to it by this name.
   */
  @Bindable
  protected UpcomingClassesViewModel viewModel;

  protected UpcomingClassesBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView classesList, View loadingView, TextView sectionTitle, Button viewAll) {
    super(_bindingComponent, _root, _localFieldCount);
    this.classesList = classesList;
    this.loadingView = loadingView;
    this.sectionTitle = sectionTitle;
    this.viewAll = viewAll;
  }

  public abstract void setViewModel(@Nullable UpcomingClassesViewModel viewModel);

  @NonNull
  public static UpcomingClassesBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot false, the inflated view only takes root's layout parameters and is not
    // added to it. root may be null, in which case no layout parameters are applied.
    return ViewDataBinding.<UpcomingClassesBaseBinding>inflateInternal(inflater,
        R.layout.view_upcoming_classes_module, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
