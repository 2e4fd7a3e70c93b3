/*
 * Binds a layout whose root is a SwipeRefreshLayout holding a RecyclerView of purchases. bind
 * needs only one ID lookup, because the refresh layout is the root itself.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.akrfitness.R;

public final class PurchaseListBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final RecyclerView purchaseList;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  private PurchaseListBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull RecyclerView purchaseList, @NonNull SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.purchaseList = purchaseList;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PurchaseListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The only lookup; if it fails, the error path reports this ID.
      id = R.id.purchase_list;
      RecyclerView purchaseList = ViewBindings.findChildViewById(rootView, id);
      if (purchaseList == null) {
        break missingId;
      }

      // Not looked up by ID: the root view is the refresh layout, so rootView and refreshLayout
      // end up referring to the same object.
      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) rootView;

      return new PurchaseListBinding((SwipeRefreshLayout) rootView, purchaseList, refreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
