/*
 * Holds typed references to every view and nested binding of the fragment_class_detail layout,
 * plus the user and class detail view models that the layout binds to. Concrete subclasses supply
 * the two view model setters, and the getters here read the protected fields those setters fill.
 * The static inflate methods build an instance from the layout resource without attaching it to a
 * parent. The constructor stores each view it is handed, except the signup footer binding, which
 * it creates itself from the root view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.weldaza.akrfitness.R;
import com.weldaza.fma.feature.book.presentation.viewmodel.ClassDetailViewModel;
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.divider.MaterialDivider;

/**
 * Abstract, so instances come only from a subclass, normally reached through the inflate methods
 * below.
 */
public abstract class ClassDetailBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton bookButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final CapacityInfoBinding capacitySection;

  @NonNull
  public final AbstractClassHeaderBinding scheduleSection;

  @NonNull
  public final ConstraintLayout footerLayout;

  @NonNull
  public final Space spacer;

  @NonNull
  public final MaterialDivider divider;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final View bottomSpacer;

  @NonNull
  public final AppToolbarDataBindingBase headerSection;

  @NonNull
  public final LinearLayout detailsLayout;

  @NonNull
  public final EmptyScreenBinding bookingSection;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final ClassDescriptionBinding priceSection;

  @NonNull
  public final ClassSpotReservationBinding waitlistSection;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final LoadingStateBinding reviewSection;

  @NonNull
  public final ClassLocationBindingBase instructorSection;

  @NonNull
  public final ClassLocationBinding locationSection;

  @NonNull
  public final ViewBookingSignupFooterBinding signup;

  /**
   * Null until setUserViewModel is called, so getUserViewModel returns null before then.
   */
  @Bindable
  protected UserViewModel mUserViewModel;

  /**
   * Like mUserViewModel, this stays null until its setter runs, and the getter reports exactly
   * that.
   */
  @Bindable
  protected ClassDetailViewModel mClassDetailViewModel;

  /**
   * The parameter order differs from the field order, so a caller must match this signature and
   * not the field list, or views of the same type could be swapped without a compile error.
   */
  protected ClassDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, TextView titleText, AppToolbarDataBindingBase headerSection,
      FrameLayout contentContainer, Space spacer, ClassDescriptionBinding priceSection,
      LinearLayout detailsLayout, ConstraintLayout footerLayout,
      AbstractClassHeaderBinding scheduleSection, ClassLocationBindingBase instructorSection,
      ClassLocationBinding locationSection, CapacityInfoBinding capacitySection,
      ClassSpotReservationBinding waitlistSection, ComposeView composeView,
      MaterialDivider divider, EmptyScreenBinding bookingSection, LoadingStateBinding reviewSection,
      MaterialButton bookButton, ScrollView scrollView, Button cancelButton,
      View bottomSpacer) {
    // Java requires the superclass call first; it receives the root view and the count of observed
    // local fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.bookButton = bookButton;
    this.titleText = titleText;
    this.rootLayout = rootLayout;
    this.cancelButton = cancelButton;
    this.capacitySection = capacitySection;
    this.scheduleSection = scheduleSection;
    this.footerLayout = footerLayout;
    this.spacer = spacer;
    this.divider = divider;
    this.scrollView = scrollView;
    this.bottomSpacer = bottomSpacer;
    this.headerSection = headerSection;
    this.detailsLayout = detailsLayout;
    this.bookingSection = bookingSection;
    this.composeView = composeView;
    this.priceSection = priceSection;
    this.waitlistSection = waitlistSection;
    this.contentContainer = contentContainer;
    this.reviewSection = reviewSection;
    this.instructorSection = instructorSection;
    this.locationSection = locationSection;
    // Signup is not a constructor argument: it is looked up under the root by R.id.signup and
    // bound here, so the root must contain a view with that id.
    this.signup = ViewBookingSignupFooterBinding.bind(_root.findViewById(R.id.signup));
  }

  /**
   * Implemented by the subclass, which stores the value in mUserViewModel.
   */
  public abstract void setUserViewModel(@Nullable UserViewModel userViewModel);

  @Nullable
  public UserViewModel getUserViewModel() {
    return mUserViewModel;
  }

  @Nullable
  public ClassDetailViewModel getClassDetailViewModel() {
    return mClassDetailViewModel;
  }

  /**
   * Implemented by the subclass, which stores the value in mClassDetailViewModel.
   */
  public abstract void setClassDetailViewModel(@Nullable ClassDetailViewModel classDetailViewModel);

  @NonNull
  public static ClassDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes the default binding component to the deprecated two-argument overload, which does the
    // actual inflation.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ClassDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null parent and false attach flag mean the caller must add the returned root view to a
    // hierarchy itself.
    return ViewDataBinding.<ClassDetailBinding>inflateInternal(inflater, R.layout.fragment_class_detail, null, false, component);
  }
}
