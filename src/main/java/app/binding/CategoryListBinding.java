/*
 * Holds typed references to the views of a category list screen whose root is a LinearLayout, so
 * callers do not repeat findViewById lookups. bind looks up the required child ids in a fixed
 * order. It wraps the toolbar and logged-out subtrees in their own binding classes and passes
 * every result to the private constructor. getRoot returns the root for attaching to a window or
 * fragment. The first id that cannot be found stops the lookup and is reported by its resource
 * name in a NullPointerException.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.akrfitness.R;

public final class CategoryListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppToolbarUserSelectionBinding toolbar;

  @NonNull
  public final RecyclerView categoryList;

  @NonNull
  public final ComposeView emptyLayout;

  @NonNull
  public final FrameLayout loggedInState;

  @NonNull
  public final LoggedOutBinding loggedOutState;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  private CategoryListBinding(@NonNull LinearLayout rootView,
      @NonNull AppToolbarUserSelectionBinding toolbar, @NonNull RecyclerView categoryList,
      @NonNull ComposeView emptyLayout, @NonNull FrameLayout loggedInState,
      @NonNull LoggedOutBinding loggedOutState, @NonNull SwipeRefreshLayout swipeContainer) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.categoryList = categoryList;
    this.emptyLayout = emptyLayout;
    this.loggedInState = loggedInState;
    this.loggedOutState = loggedOutState;
    this.swipeContainer = swipeContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CategoryListBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each failed lookup breaks out while id still holds the id that failed, so the
    // code after the block can name it; reaching the return means every required view was found.
    missingId: {
      id = R.id.appToolbar;
      View appToolbar = ViewBindings.findChildViewById(rootView, id);
      if (appToolbar == null) {
        break missingId;
      }
      // The toolbar is an included layout, so it is wrapped in its own binding class to make its
      // children reachable through the toolbar field.
      AppToolbarUserSelectionBinding toolbar = AppToolbarUserSelectionBinding.bind(appToolbar);

      id = R.id.categoryList;
      RecyclerView categoryList = ViewBindings.findChildViewById(rootView, id);
      if (categoryList == null) {
        break missingId;
      }

      id = R.id.emptyLayout;
      ComposeView emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.loggedInState;
      FrameLayout loggedInState = ViewBindings.findChildViewById(rootView, id);
      if (loggedInState == null) {
        break missingId;
      }

      id = R.id.loggedOutState;
      // Looked up as a plain View because only LoggedOutBinding needs it, and that binding
      // resolves its own children from it.
      View loggedOutState = ViewBindings.findChildViewById(rootView, id);
      if (loggedOutState == null) {
        break missingId;
      }
      LoggedOutBinding loggedOutStateBinding = LoggedOutBinding.bind(loggedOutState);

      id = R.id.swipeContainer;
      SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      // The cast expects the view passed in to be the layout's LinearLayout root; any other view
      // type raises ClassCastException here, after all children were found.
      return new CategoryListBinding((LinearLayout) rootView, toolbar, categoryList, emptyLayout,
          loggedInState, loggedOutStateBinding, swipeContainer);
    }
    // Converts the failing numeric id into its resource name so the exception message says which
    // view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
