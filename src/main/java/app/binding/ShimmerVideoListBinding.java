/*
 * Binds a shimmer placeholder list: a LinearLayout root holding five item views. bind finds each
 * item by id, from shimmerVideo1 to shimmerVideo5, and wraps it in its own ShimmerVideoItemBinding
 * before searching for the next one. Every item is resolved through that class's bind before this
 * binding is built. The root doubles as the layout field, and getRoot returns the same
 * LinearLayout.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.akrfitness.R;

public final class ShimmerVideoListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final ShimmerVideoItemBinding shimmerVideo1;

  @NonNull
  public final ShimmerVideoItemBinding shimmerVideo2;

  @NonNull
  public final ShimmerVideoItemBinding shimmerVideo3;

  @NonNull
  public final ShimmerVideoItemBinding shimmerVideo4;

  @NonNull
  public final ShimmerVideoItemBinding shimmerVideo5;

  /**
   * Private, so construction only happens in bind after all five items were found and wrapped.
   */
  private ShimmerVideoListBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layout,
      @NonNull ShimmerVideoItemBinding shimmerVideo1,
      @NonNull ShimmerVideoItemBinding shimmerVideo2,
      @NonNull ShimmerVideoItemBinding shimmerVideo3,
      @NonNull ShimmerVideoItemBinding shimmerVideo4,
      @NonNull ShimmerVideoItemBinding shimmerVideo5) {
    this.rootView = rootView;
    this.layout = layout;
    this.shimmerVideo1 = shimmerVideo1;
    this.shimmerVideo2 = shimmerVideo2;
    this.shimmerVideo3 = shimmerVideo3;
    this.shimmerVideo4 = shimmerVideo4;
    this.shimmerVideo5 = shimmerVideo5;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShimmerVideoListBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id so it can be reported by name.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a LinearLayout fails with
      // ClassCastException rather than with the missing-view error.
      LinearLayout layout = (LinearLayout) rootView;

      id = R.id.shimmerVideo1;
      View shimmerVideo1 = ViewBindings.findChildViewById(rootView, id);
      if (shimmerVideo1 == null) {
        break missingId;
      }
      // Each item is wrapped right after it is found, so the binding for item 1 already exists
      // when item 2 is searched for; it is discarded if a later item is missing.
      ShimmerVideoItemBinding bindingShimmerVideo1 = ShimmerVideoItemBinding.bind(shimmerVideo1);

      id = R.id.shimmerVideo2;
      View shimmerVideo2 = ViewBindings.findChildViewById(rootView, id);
      if (shimmerVideo2 == null) {
        break missingId;
      }
      ShimmerVideoItemBinding bindingShimmerVideo2 = ShimmerVideoItemBinding.bind(shimmerVideo2);

      id = R.id.shimmerVideo3;
      View shimmerVideo3 = ViewBindings.findChildViewById(rootView, id);
      if (shimmerVideo3 == null) {
        break missingId;
      }
      ShimmerVideoItemBinding bindingShimmerVideo3 = ShimmerVideoItemBinding.bind(shimmerVideo3);

      id = R.id.shimmerVideo4;
      View shimmerVideo4 = ViewBindings.findChildViewById(rootView, id);
      if (shimmerVideo4 == null) {
        break missingId;
      }
      ShimmerVideoItemBinding bindingShimmerVideo4 = ShimmerVideoItemBinding.bind(shimmerVideo4);

      id = R.id.shimmerVideo5;
      View shimmerVideo5 = ViewBindings.findChildViewById(rootView, id);
      if (shimmerVideo5 == null) {
        break missingId;
      }
      ShimmerVideoItemBinding bindingShimmerVideo5 = ShimmerVideoItemBinding.bind(shimmerVideo5);

      // rootView and layout receive the same object, so getRoot and layout always agree.
      return new ShimmerVideoListBinding((LinearLayout) rootView, layout, bindingShimmerVideo1,
          bindingShimmerVideo2, bindingShimmerVideo3, bindingShimmerVideo4, bindingShimmerVideo5);
    }
    // id holds the last id assigned before the break, which names the first absent item. For
    // example, it is shimmerVideo3 if items 1 and 2 were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
