/*
 * Binds a tabbed screen rooted in a LinearLayout: toolbars, an empty-state area, a progress
 * indicator, a divider, tabs and a ViewPager2. Two of its children are included layouts. bind
 * finds their root views by ID and hands each one to that layout's own binding class, storing the
 * resulting binding rather than the raw view. Lookups run in a fixed order, and the first missing
 * ID ends binding with an exception naming it.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.weldaza.akrfitness.R;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.tabs.TabLayout;

public final class TabsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the nested binding for the child with ID appToolbar, not the view itself; the field name
   * differs from the ID.
   */
  @NonNull
  public final AppToolbarUserSelectionBinding toolbar;

  @NonNull
  public final ComposeView composeToolbar;

  /**
   * Holds the EmptyStateBinding built from the empty_view_container child rather than that child
   * view.
   */
  @NonNull
  public final EmptyStateBinding emptyViewContainer;

  @NonNull
  public final LinearProgressIndicator loadingIndicator;

  @NonNull
  public final View tabDivider;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 tabViewPager;

  private TabsBinding(@NonNull LinearLayout rootView,
      @NonNull AppToolbarUserSelectionBinding toolbar, @NonNull ComposeView composeToolbar,
      @NonNull EmptyStateBinding emptyViewContainer,
      @NonNull LinearProgressIndicator loadingIndicator, @NonNull View tabDivider,
      @NonNull TabLayout tabLayout, @NonNull ViewPager2 tabViewPager) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.composeToolbar = composeToolbar;
    this.emptyViewContainer = emptyViewContainer;
    this.loadingIndicator = loadingIndicator;
    this.tabDivider = tabDivider;
    this.tabLayout = tabLayout;
    this.tabViewPager = tabViewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.appToolbar;
      View appToolbar = ViewBindings.findChildViewById(rootView, id);
      if (appToolbar == null) {
        break missingId;
      }
      // The nested bind runs straight after its lookup, before compose_toolbar is checked; any
      // exception it throws passes out of this method and the remaining lookups never run.
      AppToolbarUserSelectionBinding toolbar = AppToolbarUserSelectionBinding.bind(appToolbar);

      id = R.id.compose_toolbar;
      ComposeView composeToolbar = ViewBindings.findChildViewById(rootView, id);
      if (composeToolbar == null) {
        break missingId;
      }

      id = R.id.empty_view_container;
      View emptyViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewContainer == null) {
        break missingId;
      }
      // The local holds the raw view and this one holds the nested binding; only the binding is
      // passed to the constructor.
      EmptyStateBinding emptyViewContainerBinding = EmptyStateBinding.bind(emptyViewContainer);

      id = R.id.loadingIndicator;
      LinearProgressIndicator loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = R.id.tabDivider;
      View tabDivider = ViewBindings.findChildViewById(rootView, id);
      if (tabDivider == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tabViewPager;
      ViewPager2 tabViewPager = ViewBindings.findChildViewById(rootView, id);
      if (tabViewPager == null) {
        break missingId;
      }

      // The root must really be a LinearLayout or this cast throws ClassCastException.
      return new TabsBinding((LinearLayout) rootView, toolbar, composeToolbar,
          emptyViewContainerBinding, loadingIndicator, tabDivider, tabLayout, tabViewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
