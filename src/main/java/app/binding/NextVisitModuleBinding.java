/*
 * Declares the binding for the next-visit module layout. It holds references to fourteen child
 * views: two Compose hosts, a barrier, text fields, two buttons, two circular progress indicators
 * and two images. It also holds one bindable view model, whose setter a concrete subclass
 * supplies. Instances are created by inflating view_next_visit_module through the static inflate
 * methods.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.weldaza.akrfitness.R;
import com.weldaza.fma.feature.home.presentation.viewmodel.NextVisitViewModel;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public abstract class NextVisitModuleBinding extends ViewDataBinding {
  /**
   * This is a separate field from the view handed to the superclass as _root. getRoot returns
   * whatever was passed as _root.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ComposeView composeHeader;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final CircularProgressIndicator loadingIndicator;

  @NonNull
  public final Button retryButton;

  @NonNull
  public final CircularProgressIndicator progressIndicator;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final ComposeView composeFooter;

  @NonNull
  public final TextView footerText;

  @Bindable
  protected NextVisitViewModel mViewModel;

  /**
   * _localFieldCount tells the base class how many observable fields the subclass will track.
   * Every view argument is stored as given, with no checks.
   */
  protected NextVisitModuleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout root, ComposeView composeHeader, Barrier barrier, TextView titleText,
      TextView subtitleText, MaterialButton actionButton, CircularProgressIndicator loadingIndicator,
      Button retryButton, CircularProgressIndicator progressIndicator, ImageView iconImage,
      TextView dateText, ImageView thumbnail, ComposeView composeFooter, TextView footerText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
    this.composeHeader = composeHeader;
    this.barrier = barrier;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.actionButton = actionButton;
    this.loadingIndicator = loadingIndicator;
    this.retryButton = retryButton;
    this.progressIndicator = progressIndicator;
    this.iconImage = iconImage;
    this.dateText = dateText;
    this.thumbnail = thumbnail;
    this.composeFooter = composeFooter;
    this.footerText = footerText;
  }

  /**
   * Null is allowed. The concrete subclass decides how a change is rebound.
   */
  public abstract void setViewModel(@Nullable NextVisitViewModel viewModel);

  @NonNull
  public static NextVisitModuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the app-wide default binding component.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static NextVisitModuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // inflateInternal inflates view_next_visit_module into parent, attaching it only when
    // attachToParent is true, and returns the binding created for it.
    return ViewDataBinding.<NextVisitModuleBinding>inflateInternal(inflater, R.layout.view_next_visit_module, parent, attachToParent, component);
  }
}
