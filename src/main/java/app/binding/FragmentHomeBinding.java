/*
 * Holds the views of a data-bound layout together with two bindable models, a HomeViewModel and a
 * UserViewModel. Subclasses supply the setters for the models, and this class keeps the view
 * references fixed from construction on. Callers create an instance through inflate, which builds
 * the layout with no parent and returns it as this type. They then assign the models so the
 * layout's bound expressions can read them.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.weldaza.akrfitness.R;
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel;
import com.weldaza.fma.feature.home.presentation.viewmodel.HomeViewModel;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class FragmentHomeBinding extends ViewDataBinding {
  /**
   * This is a nested binding for an included layout, so that layout's own views are reached
   * through it rather than directly through this class.
   */
  @NonNull
  public final HomeShimmerBinding includedLayout;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final Guideline bottomGuideline;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final Button secondaryButton;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final TextView titleText;

  /**
   * A ConstraintLayout Group changes the visibility of all the views it references at once.
   */
  @NonNull
  public final Group group;

  @NonNull
  public final Button primaryButton;

  @NonNull
  public final ImageButton menuButton;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Hosts Jetpack Compose content inside this view-based layout.
   */
  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final View shimmerView;

  @NonNull
  public final View overlay;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * getHomeViewModel returns this field as it stands, which is null until a setter assigns it.
   */
  @Bindable
  protected HomeViewModel homeViewModel;

  /**
   * Like homeViewModel, this field stays null until setUserViewModel assigns it, and its getter
   * returns it unchanged.
   */
  @Bindable
  protected UserViewModel userViewModel;

  /**
   * _localFieldCount goes to the base class along with the binding component and root. Each view
   * argument is stored unchanged in its final field, so the references never change after
   * construction.
   */
  protected FragmentHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout container, Button primaryButton, Guideline guideline, Button secondaryButton,
      FloatingActionButton fab, ConstraintLayout rootLayout, ImageButton menuButton,
      TextView titleText, Group group, RecyclerView recyclerView, NestedScrollView scrollView,
      HomeShimmerBinding includedLayout, ComposeView composeView, View shimmerView, View overlay,
      Guideline bottomGuideline, SwipeRefreshLayout refreshLayout, TextView subtitleText,
      TextView footerText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.primaryButton = primaryButton;
    this.guideline = guideline;
    this.secondaryButton = secondaryButton;
    this.fab = fab;
    this.rootLayout = rootLayout;
    this.menuButton = menuButton;
    this.titleText = titleText;
    this.group = group;
    this.recyclerView = recyclerView;
    this.scrollView = scrollView;
    this.includedLayout = includedLayout;
    this.composeView = composeView;
    this.shimmerView = shimmerView;
    this.overlay = overlay;
    this.bottomGuideline = bottomGuideline;
    this.refreshLayout = refreshLayout;
    this.subtitleText = subtitleText;
    this.footerText = footerText;
  }

  public abstract void setHomeViewModel(@Nullable HomeViewModel homeViewModel);

  @Nullable
  public HomeViewModel getHomeViewModel() {
    return homeViewModel;
  }

  public abstract void setUserViewModel(@Nullable UserViewModel userViewModel);

  @Nullable
  public UserViewModel getUserViewModel() {
    return userViewModel;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the application-wide default binding component, so callers need no component of their
    // own.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and without attaching, so the caller must place the returned
    // root view into its container itself.
    return (FragmentHomeBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_home, null, false, component);
  }
}
