/*
 * Resolves four plain views named as difficulty, instructor-and-category, name and thumbnail
 * shimmers inside a ConstraintLayout root. There is only bind and no inflate, so the caller
 * supplies a view already built from the matching layout and gets back typed references to its
 * children.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.akrfitness.R;

public final class ShimmerVideoItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final View difficultyShimmer;

  @NonNull
  public final View instructorShimmer;

  @NonNull
  public final View nameShimmer;

  @NonNull
  public final View thumbnailShimmer;

  private ShimmerVideoItemBinding(@NonNull ConstraintLayout root, @NonNull View difficultyShimmer,
      @NonNull View instructorShimmer, @NonNull View nameShimmer, @NonNull View thumbnailShimmer) {
    this.root = root;
    this.difficultyShimmer = difficultyShimmer;
    this.instructorShimmer = instructorShimmer;
    this.nameShimmer = nameShimmer;
    this.thumbnailShimmer = thumbnailShimmer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ShimmerVideoItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first absent view. At that point id still holds
    // that view's resource id, which getResourceName turns into a readable name for the exception
    // message.
    missingId: {
      id = R.id.shimmerVideoDifficulty;
      View difficultyShimmer = ViewBindings.findChildViewById(rootView, id);
      if (difficultyShimmer == null) {
        break missingId;
      }

      id = R.id.shimmerVideoInstructorAndCategory;
      View instructorShimmer = ViewBindings.findChildViewById(rootView, id);
      if (instructorShimmer == null) {
        break missingId;
      }

      id = R.id.shimmerVideoName;
      View nameShimmer = ViewBindings.findChildViewById(rootView, id);
      if (nameShimmer == null) {
        break missingId;
      }

      id = R.id.shimmerVideoThumbnail;
      View thumbnailShimmer = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailShimmer == null) {
        break missingId;
      }

      // The root is cast only after every child has been found, so a missing child is reported
      // before a root of the wrong type can raise ClassCastException.
      return new ShimmerVideoItemBinding((ConstraintLayout) rootView, difficultyShimmer,
          instructorShimmer, nameShimmer, thumbnailShimmer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
