/*
 * Binds a video category screen: a LinearLayout root with a toolbar, a FrameLayout container and
 * two included layouts. One included layout is bound through EmptyListBinding and the other
 * through ShimmerVideoListBinding. bind resolves children in the order appToolbar,
 * fragmentVideoCategoryActual, fragmentVideoCategoryShimmer, rootContainer. It wraps each of the
 * first three in its nested binding as soon as it is found and throws, naming the first id it
 * cannot find.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.akrfitness.R;

public final class VideoCategoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppToolbarBinding appToolbar;

  @NonNull
  public final EmptyListBinding fragmentVideoCategoryActual;

  @NonNull
  public final ShimmerVideoListBinding fragmentVideoCategoryShimmer;

  @NonNull
  public final FrameLayout rootContainer;

  private VideoCategoryBinding(@NonNull LinearLayout rootView,
      @NonNull AppToolbarBinding appToolbar,
      @NonNull EmptyListBinding fragmentVideoCategoryActual,
      @NonNull ShimmerVideoListBinding fragmentVideoCategoryShimmer,
      @NonNull FrameLayout rootContainer) {
    this.rootView = rootView;
    this.appToolbar = appToolbar;
    this.fragmentVideoCategoryActual = fragmentVideoCategoryActual;
    this.fragmentVideoCategoryShimmer = fragmentVideoCategoryShimmer;
    this.rootContainer = rootContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoCategoryBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id so it can be reported by name.
    int id;
    missingId: {
      id = R.id.appToolbar;
      View appToolbar = ViewBindings.findChildViewById(rootView, id);
      if (appToolbar == null) {
        break missingId;
      }
      // The found view is handed to the nested binding's bind, so its children are reached through
      // that object rather than through fields here.
      AppToolbarBinding bindingAppToolbar = AppToolbarBinding.bind(appToolbar);

      id = R.id.fragmentVideoCategoryActual;
      View fragmentVideoCategoryActual = ViewBindings.findChildViewById(rootView, id);
      if (fragmentVideoCategoryActual == null) {
        break missingId;
      }
      EmptyListBinding bindingFragmentVideoCategoryActual = EmptyListBinding.bind(fragmentVideoCategoryActual);

      id = R.id.fragmentVideoCategoryShimmer;
      View fragmentVideoCategoryShimmer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentVideoCategoryShimmer == null) {
        break missingId;
      }
      // ShimmerVideoListBinding.bind casts this view to LinearLayout and checks its five item ids.
      // Its ClassCastException or missing-view error can therefore surface from this call.
      ShimmerVideoListBinding bindingFragmentVideoCategoryShimmer = ShimmerVideoListBinding.bind(fragmentVideoCategoryShimmer);

      id = R.id.rootContainer;
      // rootContainer is a plain view, so it is kept directly with no nested binding.
      FrameLayout rootContainer = ViewBindings.findChildViewById(rootView, id);
      if (rootContainer == null) {
        break missingId;
      }

      return new VideoCategoryBinding((LinearLayout) rootView, bindingAppToolbar,
          bindingFragmentVideoCategoryActual, bindingFragmentVideoCategoryShimmer, rootContainer);
    }
    // Reached only when a lookup broke out; id then holds the id of the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
