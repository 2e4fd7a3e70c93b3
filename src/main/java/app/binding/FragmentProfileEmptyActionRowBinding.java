/*
 * Wraps a linear-layout view tree with a heading text and a button in one object with typed
 * fields. bind looks both children up once, treats the root itself as the container, and passes
 * all three to the private constructor. getRoot returns that same root.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.akrfitness.R;

public final class FragmentProfileEmptyActionRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView emptyHeading;

  @NonNull
  public final LinearLayout emptyContainer;

  @NonNull
  public final Button exploreButton;

  private FragmentProfileEmptyActionRowBinding(@NonNull LinearLayout rootView, @NonNull TextView emptyHeading,
      @NonNull LinearLayout emptyContainer, @NonNull Button exploreButton) {
    this.rootView = rootView;
    this.emptyHeading = emptyHeading;
    this.emptyContainer = emptyContainer;
    this.exploreButton = exploreButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileEmptyActionRowBinding bind(@NonNull View rootView) {
    // id holds the view that is looked up, so a missing one can be named in the error
    int id;
    missingId: {
      id = R.id.emptyHeading;
      TextView emptyHeading = ViewBindings.findChildViewById(rootView, id);
      if (emptyHeading == null) {
        break missingId;
      }

      // The container is the root, so no lookup happens and this view can never be the one named
      // missing. A root that is not a LinearLayout throws ClassCastException here.
      LinearLayout emptyContainer = (LinearLayout) rootView;

      id = R.id.exploreButton;
      Button exploreButton = ViewBindings.findChildViewById(rootView, id);
      if (exploreButton == null) {
        break missingId;
      }

      return new FragmentProfileEmptyActionRowBinding((LinearLayout) rootView, emptyHeading, emptyContainer,
          exploreButton);
    }
    // Reached only after a break, when id holds the missing view: the heading if it was absent,
    // otherwise the button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
