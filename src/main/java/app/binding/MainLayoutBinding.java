/*
 * Binds the main coordinator-layout screen: an app bar with a collapsing toolbar, a pager, a
 * compose view, a divider, a frame container, and four included sub-layouts that get their own
 * bindings. bind walks the children in a fixed order, building each nested binding right after its
 * view is found, and passes everything to the private constructor. The fields are final, so one
 * bind call fixes which views the object refers to. getRoot returns the root coordinator.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.weldaza.akrfitness.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class MainLayoutBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Holds a nested binding over the included toolbar view rather than the view itself, and that
   * view's children are reached through it.
   */
  @NonNull
  public final AppToolbarBinding appToolbar;

  /**
   * Refers to the same object as rootView.
   */
  @NonNull
  public final CoordinatorLayout mainCoordinator;

  @NonNull
  public final LoggedOutBinding loggedOutState;

  @NonNull
  public final FrameLayout loggedOutStateContainer;

  @NonNull
  public final AppBarLayout mainAppbar;

  @NonNull
  public final CollapsingToolbarLayout mainCollapsing;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final ProfileHeaderBinding profileHeader;

  @NonNull
  public final ComposeView progressTrackingView;

  @NonNull
  public final View tabDivider;

  @NonNull
  public final TabBarBinding viewTabLayout;

  private MainLayoutBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppToolbarBinding appToolbar, @NonNull CoordinatorLayout mainCoordinator,
      @NonNull LoggedOutBinding loggedOutState, @NonNull FrameLayout loggedOutStateContainer,
      @NonNull AppBarLayout mainAppbar, @NonNull CollapsingToolbarLayout mainCollapsing,
      @NonNull ViewPager2 pager, @NonNull ProfileHeaderBinding profileHeader,
      @NonNull ComposeView progressTrackingView, @NonNull View tabDivider,
      @NonNull TabBarBinding viewTabLayout) {
    this.rootView = rootView;
    this.appToolbar = appToolbar;
    this.mainCoordinator = mainCoordinator;
    this.loggedOutState = loggedOutState;
    this.loggedOutStateContainer = loggedOutStateContainer;
    this.mainAppbar = mainAppbar;
    this.mainCollapsing = mainCollapsing;
    this.pager = pager;
    this.profileHeader = profileHeader;
    this.progressTrackingView = progressTrackingView;
    this.tabDivider = tabDivider;
    this.viewTabLayout = viewTabLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainLayoutBinding bind(@NonNull View rootView) {
    // id holds the view that is looked up, so a missing one can be named in the error
    int id;
    missingId: {
      id = R.id.appToolbar;
      // The include's root is looked up as a plain View, because its own binding class does the
      // typed lookups inside it.
      View appToolbar = ViewBindings.findChildViewById(rootView, id);
      if (appToolbar == null) {
        break missingId;
      }
      // The nested bind runs its own lookups and throws its own NullPointerException for a view
      // missing inside the include. Such an error then names an inner view, not one from this
      // layout, and it stops this bind before later views are checked.
      AppToolbarBinding binding_appToolbar = AppToolbarBinding.bind(appToolbar);

      // The coordinator is the root, so it is cast instead of searched. A root of another type
      // throws ClassCastException.
      CoordinatorLayout mainCoordinator = (CoordinatorLayout) rootView;

      id = R.id.loggedOutState;
      View loggedOutState = ViewBindings.findChildViewById(rootView, id);
      if (loggedOutState == null) {
        break missingId;
      }
      LoggedOutBinding binding_loggedOutState = LoggedOutBinding.bind(loggedOutState);

      id = R.id.loggedOutStateContainer;
      // The assignment casts the generic result, so a view under this id that is not a FrameLayout
      // throws ClassCastException.
      FrameLayout loggedOutStateContainer = ViewBindings.findChildViewById(rootView, id);
      if (loggedOutStateContainer == null) {
        break missingId;
      }

      id = R.id.mainAppbar;
      AppBarLayout mainAppbar = ViewBindings.findChildViewById(rootView, id);
      if (mainAppbar == null) {
        break missingId;
      }

      id = R.id.mainCollapsing;
      CollapsingToolbarLayout mainCollapsing = ViewBindings.findChildViewById(rootView, id);
      if (mainCollapsing == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.profileHeader;
      View profileHeader = ViewBindings.findChildViewById(rootView, id);
      if (profileHeader == null) {
        break missingId;
      }
      ProfileHeaderBinding binding_profileHeader = ProfileHeaderBinding.bind(profileHeader);

      id = R.id.progressTrackingView;
      ComposeView progressTrackingView = ViewBindings.findChildViewById(rootView, id);
      if (progressTrackingView == null) {
        break missingId;
      }

      id = R.id.tabDivider;
      View tabDivider = ViewBindings.findChildViewById(rootView, id);
      if (tabDivider == null) {
        break missingId;
      }

      id = R.id.viewTabLayout;
      View viewTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewTabLayout == null) {
        break missingId;
      }
      TabBarBinding binding_viewTabLayout = TabBarBinding.bind(viewTabLayout);

      return new MainLayoutBinding((CoordinatorLayout) rootView, binding_appToolbar,
          mainCoordinator, binding_loggedOutState, loggedOutStateContainer, mainAppbar,
          mainCollapsing, pager, binding_profileHeader, progressTrackingView, tabDivider,
          binding_viewTabLayout);
    }
    // Reached only through a break. At that point id holds the first missing id in the order
    // searched above, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
