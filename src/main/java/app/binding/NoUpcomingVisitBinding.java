/*
 * Abstract data-binding class for a layout with a root LinearLayout, two texts, an action button
 * and a bindable NextVisitViewModel2. Both inflate overloads end in
 * ViewDataBinding.inflateInternal with the view_no_upcoming_visit_module layout, and the
 * three-argument form passes DataBindingUtil's default component. A concrete subclass implements
 * setUpcomingVisitViewModel, which is how the view model reaches the bound views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.weldaza.akrfitness.R;
import com.weldaza.fma.feature.home.presentation.viewmodel.NextVisitViewModel2;

public abstract class NoUpcomingVisitBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final TextView descriptionText;

  @Bindable
  protected NextVisitViewModel2 mUpcomingVisitViewModel;

  protected NoUpcomingVisitBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout rootLayout, TextView titleText, Button actionButton, TextView descriptionText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.titleText = titleText;
    this.actionButton = actionButton;
    this.descriptionText = descriptionText;
  }

  public abstract void setUpcomingVisitViewModel(
      @Nullable NextVisitViewModel2 upcomingVisitViewModel);

  @NonNull
  public static NoUpcomingVisitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is whatever DataBindingUtil has registered globally, so callers need
    // not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static NoUpcomingVisitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<NoUpcomingVisitBinding>inflateInternal(inflater, R.layout.view_no_upcoming_visit_module, root, attachToRoot, component);
  }
}
