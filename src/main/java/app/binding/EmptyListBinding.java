/*
 * Gives typed, non-null access to the views of a layout whose root is a SwipeRefreshLayout holding
 * a RecyclerView and a scrollable empty-state area. The static bind method finds each required
 * child by ID under the given root, wraps the empty-state view in its own binding, and passes
 * everything to the private constructor.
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

public final class EmptyListBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final NestedScrollView emptyLayout;

  @NonNull
  public final EmptyStateBinding emptyViewLayout;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private EmptyListBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull NestedScrollView emptyLayout, @NonNull EmptyStateBinding emptyViewLayout,
      @NonNull RecyclerView list, @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.emptyLayout = emptyLayout;
    this.emptyViewLayout = emptyViewLayout;
    this.list = list;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyListBinding bind(@NonNull View rootView) {
    // Each lookup writes its ID into id before searching, so a null result breaks out of the
    // labelled block with id still naming the missing view, which the code after the block
    // reports.
    int id;
    missingId: {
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
      EmptyStateBinding binding_emptyViewLayout = EmptyStateBinding.bind(emptyViewLayout);

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // The root is cast, not looked up, so swipeRefresh and rootView are the same object; a root
      // of another type throws ClassCastException here.
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) rootView;

      return new EmptyListBinding((SwipeRefreshLayout) rootView, emptyLayout,
          binding_emptyViewLayout, list, swipeRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
