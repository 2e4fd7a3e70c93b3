/*
 * Declares typed references to the views of the schedule enrollment detail screen, three nested
 * ViewMoreTextBinding or AppToolbarBinding objects among them, plus two bindable variables: a
 * UserViewModel and a ScheduleEnrollmentDetailViewModel. A concrete subclass receives the
 * looked-up views through the constructor and implements both setters. Callers get an instance
 * through the static inflate methods, which inflate R.layout.fragment_schedule_enrollment_detail.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.weldaza.akrfitness.R;
import com.weldaza.fma.feature.book.presentation.viewmodel.ScheduleEnrollmentDetailViewModel;
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.divider.MaterialDivider;

public abstract class ScheduleEnrollmentDetailBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton bookButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView instructorText;

  @NonNull
  public final ImageView instructorImage;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final TextView reviewText;

  /**
   * Holds an AppToolbarBinding object rather than a single view, passed in through the constructor
   * like the views.
   */
  @NonNull
  public final AppToolbarBinding includedSection;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final ConstraintLayout locationLayout;

  @NonNull
  public final ConstraintLayout bookingLayout;

  @NonNull
  public final TextView subtitleText;

  /**
   * actionRowPrimary and actionRowSecondary share the ViewMoreTextBinding type, so one binding
   * class serves both rows.
   */
  @NonNull
  public final ViewMoreTextBinding actionRowSecondary;

  @NonNull
  public final TextView locationText;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final TextView bookingText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final LinearLayout waitlistLayout;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final ViewMoreTextBinding actionRowPrimary;

  @NonNull
  public final LinearLayout detailsLayout;

  @NonNull
  public final ConstraintLayout infoLayout;

  @NonNull
  public final MaterialDivider divider;

  @NonNull
  public final ConstraintLayout reviewLayout;

  @NonNull
  public final ConstraintLayout timeLayout;

  @NonNull
  public final TextView capacityText;

  @NonNull
  public final ImageView locationImage;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView waitlistText;

  @NonNull
  public final TextView ratingText;

  /**
   * Bindable variable; the abstract setUserViewModel below is the public way to change it.
   */
  @Bindable
  protected UserViewModel mUserViewModel;

  /**
   * Second bindable variable, changed through setScheduleEnrollmentDetailViewModel and independent
   * of mUserViewModel.
   */
  @Bindable
  protected ScheduleEnrollmentDetailViewModel mScheduleEnrollmentDetailViewModel;

  /**
   * Parameters arrive in a different order from the field declarations and are assigned by name. A
   * subclass must pass each view in this parameter order, because swapping two arguments of the
   * same type would still compile and bind the wrong views.
   */
  protected ScheduleEnrollmentDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout contentContainer, TextView titleText,
      ViewMoreTextBinding actionRowPrimary, MaterialDivider divider, TextView subtitleText,
      LinearLayout detailsLayout, TextView priceText, ConstraintLayout infoLayout,
      TextView instructorText, TextView capacityText, LinearLayout waitlistLayout,
      ConstraintLayout locationLayout, ConstraintLayout bookingLayout, TextView locationText,
      TextView bookingText, AppToolbarBinding includedSection, ConstraintLayout reviewLayout,
      TextView reviewText, TextView ratingText, ViewMoreTextBinding actionRowSecondary,
      TextView waitlistText, MaterialButton bookButton, ScrollView scrollView,
      TextView durationText, ImageView instructorImage, TextView dateText,
      ConstraintLayout timeLayout, TextView timeText, ImageView locationImage) {
    // _localFieldCount tells ViewDataBinding how many observable slots the subclass will register.
    super(_bindingComponent, _root, _localFieldCount);
    this.bookButton = bookButton;
    this.titleText = titleText;
    this.instructorText = instructorText;
    this.instructorImage = instructorImage;
    this.contentContainer = contentContainer;
    this.reviewText = reviewText;
    this.includedSection = includedSection;
    this.priceText = priceText;
    this.locationLayout = locationLayout;
    this.bookingLayout = bookingLayout;
    this.subtitleText = subtitleText;
    this.actionRowSecondary = actionRowSecondary;
    this.locationText = locationText;
    this.durationText = durationText;
    this.bookingText = bookingText;
    this.dateText = dateText;
    this.waitlistLayout = waitlistLayout;
    this.timeText = timeText;
    this.actionRowPrimary = actionRowPrimary;
    this.detailsLayout = detailsLayout;
    this.infoLayout = infoLayout;
    this.divider = divider;
    this.reviewLayout = reviewLayout;
    this.timeLayout = timeLayout;
    this.capacityText = capacityText;
    this.locationImage = locationImage;
    this.scrollView = scrollView;
    this.waitlistText = waitlistText;
    this.ratingText = ratingText;
  }

  public abstract void setUserViewModel(@Nullable UserViewModel userViewModel);

  public abstract void setScheduleEnrollmentDetailViewModel(@Nullable ScheduleEnrollmentDetailViewModel scheduleEnrollmentDetailViewModel);

  @NonNull
  public static ScheduleEnrollmentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default DataBindingComponent from DataBindingUtil, which is null unless
    // one was registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ScheduleEnrollmentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The component argument goes to inflateInternal, which inflates the layout and builds the
    // binding for it. attachToRoot decides whether the inflated view is added to root.
    return ViewDataBinding.<ScheduleEnrollmentDetailBinding>inflateInternal(inflater, R.layout.fragment_schedule_enrollment_detail, root, attachToRoot, component);
  }
}
