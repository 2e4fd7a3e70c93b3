/*
 * Declares the abstract binding for the view_video_thumbnail layout. It holds the thumbnail image,
 * card, container and the title, duration, subtitle and badge texts, plus one bindable
 * VideoThumbnailViewModel that a subclass applies through setViewModel. The inflate overloads
 * inflate the layout and return its binding, and the short one supplies the default binding
 * component.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.weldaza.akrfitness.R;
import com.weldaza.fma.feature.home.presentation.viewmodel.VideoThumbnailViewModel;

public abstract class VideoThumbnailBinding extends ViewDataBinding {

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final CardView card;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView badgeText;

  /**
   * Null until a model is set; the setter's annotation allows null to be passed.
   */
  @Bindable
  protected VideoThumbnailViewModel viewModel;

  /**
   * Stores the views the subclass resolved, in the parameter order shown; _localFieldCount goes
   * straight to the base class.
   */
  protected VideoThumbnailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView thumbnail, CardView card, TextView titleText, TextView durationText,
      TextView subtitleText, ConstraintLayout container, TextView badgeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.thumbnail = thumbnail;
    this.card = card;
    this.titleText = titleText;
    this.durationText = durationText;
    this.subtitleText = subtitleText;
    this.container = container;
    this.badgeText = badgeText;
  }

  public abstract void setViewModel(@Nullable VideoThumbnailViewModel viewModel);

  /**
   * attachToRoot decides whether the inflated view joins root or root only supplies layout
   * parameters.
   */
  @NonNull
  public static VideoThumbnailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes the layout id and component to inflateInternal, which inflates view_video_thumbnail and
   * returns its typed binding.
   */
  @NonNull
  @Deprecated
  public static VideoThumbnailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<VideoThumbnailBinding>inflateInternal(inflater, R.layout.view_video_thumbnail, root, attachToRoot, component);
  }
}
