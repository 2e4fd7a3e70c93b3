/*
 * Holds typed references to a layout whose root is a SwipeRefreshLayout containing a category
 * RecyclerView, a NestedScrollView and an included empty-state layout. The static bind looks up
 * each required child by id and fails with a NullPointerException naming the first one it cannot
 * find.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.akrfitness.R;

public final class CategoryListFragmentBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final RecyclerView categoryList;

  @NonNull
  public final NestedScrollView emptyLayout;

  @NonNull
  public final EmptyStateBinding emptyViewLayout;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private CategoryListFragmentBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull RecyclerView categoryList, @NonNull NestedScrollView emptyLayout,
      @NonNull EmptyStateBinding emptyViewLayout, @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.categoryList = categoryList;
    this.emptyLayout = emptyLayout;
    this.emptyViewLayout = emptyViewLayout;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CategoryListFragmentBinding bind(@NonNull View rootView) {
    // The children are looked up in the order categoryList, emptyLayout, emptyViewLayout. id
    // always holds the id just tried, so a break out of missingId leaves it naming the absent view
    // for the error below.
    int id;
    missingId: {
      id = R.id.categoryList;
      RecyclerView categoryList = ViewBindings.findChildViewById(rootView, id);
      if (categoryList == null) {
        break missingId;
      }

      id = R.id.emptyLayout;
      NestedScrollView emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.emptyViewLayout;
      View emptyViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewLayout == null) {
        break missingId;
      }
      // The included layout is wrapped in its own binding, which checks that layout's children in
      // turn.
      EmptyStateBinding binding_emptyViewLayout = EmptyStateBinding.bind(emptyViewLayout);

      // The root itself becomes swipeRefresh as well as rootView, so both refer to the same
      // object. A root that is not a SwipeRefreshLayout fails here with ClassCastException.
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) rootView;

      return new CategoryListFragmentBinding((SwipeRefreshLayout) rootView, categoryList,
          emptyLayout, binding_emptyViewLayout, swipeRefresh);
    }
    // This is reached only through break missingId. getResourceName turns the numeric id into its
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
