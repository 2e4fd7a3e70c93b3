/*
 * Declares the abstract binding for the view_last_visit_module layout. It holds the module's
 * buttons, texts, rating bar and images as final fields, plus one bindable LastVisitViewModel that
 * a subclass applies through setLastVisitViewModel. Callers get an instance through inflate, which
 * inflates the layout and builds the binding in one call.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.weldaza.akrfitness.R;
import com.weldaza.fma.feature.home.presentation.viewmodel.LastVisitViewModel;

public abstract class LastVisitModuleBinding extends ViewDataBinding {

  @NonNull
  public final Button button;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final ImageView thumbnailImage;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final Button actionButton;

  /**
   * Null until a model is assigned; the setter's annotation allows null to be passed.
   */
  @Bindable
  protected LastVisitViewModel mLastVisitViewModel;

  /**
   * Receives each view already resolved by the subclass and stores it as given, so each field
   * refers to that view in the inflated hierarchy.
   */
  protected LastVisitModuleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button button, ConstraintLayout container, TextView titleText, TextView subtitleText,
      RatingBar ratingBar, ImageView thumbnailImage, TextView dateText, ImageView iconImage,
      TextView durationText, Button actionButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
    this.container = container;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.ratingBar = ratingBar;
    this.thumbnailImage = thumbnailImage;
    this.dateText = dateText;
    this.iconImage = iconImage;
    this.durationText = durationText;
    this.actionButton = actionButton;
  }

  public abstract void setLastVisitViewModel(@Nullable LastVisitViewModel lastVisitViewModel);

  /**
   * With attachToRoot true, the inflated view is added to root; with false, root only supplies
   * layout parameters, following LayoutInflater's rules.
   */
  @NonNull
  public static LastVisitModuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Builds the binding for view_last_visit_module with the given binding component, which the
   * shorter overload fills with the default one.
   */
  @NonNull
  @Deprecated
  public static LastVisitModuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LastVisitModuleBinding>inflateInternal(inflater, R.layout.view_last_visit_module, root, attachToRoot, component);
  }
}
