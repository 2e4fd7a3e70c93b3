/*
 * Binds the video container layout without data binding. bind looks up each required child by id
 * under the given root, wraps included layouts in their own bindings, and builds a holder of final
 * fields. getRoot returns the LinearLayout root. The holder exposes a toolbar, an actual-content
 * area, a shimmer placeholder, and the logged-in and logged-out areas.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.akrfitness.R;

public final class VideoContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppToolbarBinding appToolbar;

  @NonNull
  public final CategoryListFragmentBinding fragmentVideoActual;

  @NonNull
  public final ShimmerVideoCategoriesBinding fragmentVideoShimmer;

  @NonNull
  public final FrameLayout loggedInState;

  @NonNull
  public final LoggedOutBinding loggedOutState;

  @NonNull
  public final FrameLayout rootContainer;

  /**
   * Private, so bind is the only way to get an instance, and every field is non-null once it
   * succeeds.
   */
  private VideoContainerBinding(@NonNull LinearLayout rootView,
      @NonNull AppToolbarBinding appToolbar,
      @NonNull CategoryListFragmentBinding fragmentVideoActual,
      @NonNull ShimmerVideoCategoriesBinding fragmentVideoShimmer,
      @NonNull FrameLayout loggedInState, @NonNull LoggedOutBinding loggedOutState,
      @NonNull FrameLayout rootContainer) {
    this.rootView = rootView;
    this.appToolbar = appToolbar;
    this.fragmentVideoActual = fragmentVideoActual;
    this.fragmentVideoShimmer = fragmentVideoShimmer;
    this.loggedInState = loggedInState;
    this.loggedOutState = loggedOutState;
    this.rootContainer = rootContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoContainerBinding bind(@NonNull View rootView) {
    // id always holds the id currently being looked up, so after a break it names the first
    // missing view.
    int id;
    // Each failed lookup breaks out of this labeled block. The success path returns inside it, so
    // reaching the code after the block means a view was missing.
    missingId: {
      id = R.id.appToolbar;
      View appToolbar = ViewBindings.findChildViewById(rootView, id);
      if (appToolbar == null) {
        break missingId;
      }
      // Included layouts are wrapped by their own bind, which checks their children the same way
      // and may throw on its own.
      AppToolbarBinding binding_appToolbar = AppToolbarBinding.bind(appToolbar);

      id = R.id.fragmentVideoActual;
      View fragmentVideoActual = ViewBindings.findChildViewById(rootView, id);
      if (fragmentVideoActual == null) {
        break missingId;
      }
      CategoryListFragmentBinding binding_fragmentVideoActual = CategoryListFragmentBinding.bind(fragmentVideoActual);

      id = R.id.fragmentVideoShimmer;
      View fragmentVideoShimmer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentVideoShimmer == null) {
        break missingId;
      }
      ShimmerVideoCategoriesBinding binding_fragmentVideoShimmer = ShimmerVideoCategoriesBinding.bind(fragmentVideoShimmer);

      id = R.id.loggedInState;
      // Plain FrameLayouts are kept as views, with no nested binding.
      FrameLayout loggedInState = ViewBindings.findChildViewById(rootView, id);
      if (loggedInState == null) {
        break missingId;
      }

      id = R.id.loggedOutState;
      View loggedOutState = ViewBindings.findChildViewById(rootView, id);
      if (loggedOutState == null) {
        break missingId;
      }
      LoggedOutBinding binding_loggedOutState = LoggedOutBinding.bind(loggedOutState);

      id = R.id.rootContainer;
      FrameLayout rootContainer = ViewBindings.findChildViewById(rootView, id);
      if (rootContainer == null) {
        break missingId;
      }

      // The cast fails if the root passed in is not a LinearLayout.
      return new VideoContainerBinding((LinearLayout) rootView, binding_appToolbar,
          binding_fragmentVideoActual, binding_fragmentVideoShimmer, loggedInState,
          binding_loggedOutState, rootContainer);
    }
    // For example, if loggedOutState is absent, id is R.id.loggedOutState here and the message
    // ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
