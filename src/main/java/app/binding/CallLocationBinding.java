/*
 * Wraps a constraint-layout view tree holding a spacer, a button, an image and a text in one
 * object with typed fields, so callers reach those views without their own lookups. The static
 * bind method finds each child once and hands them all to the private constructor, and getRoot
 * returns the root it was given. A missing child makes bind throw rather than return a partly
 * filled object.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.akrfitness.R;

public final class CallLocationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Space callLocationBottomPad;

  @NonNull
  public final Button callLocationButton;

  @NonNull
  public final ImageView callLocationImage;

  @NonNull
  public final ConstraintLayout callLocationContainer;

  @NonNull
  public final TextView callLocationText;

  private CallLocationBinding(@NonNull ConstraintLayout rootView,
      @NonNull Space callLocationBottomPad, @NonNull Button callLocationButton,
      @NonNull ImageView callLocationImage, @NonNull ConstraintLayout callLocationContainer,
      @NonNull TextView callLocationText) {
    this.rootView = rootView;
    this.callLocationBottomPad = callLocationBottomPad;
    this.callLocationButton = callLocationButton;
    this.callLocationImage = callLocationImage;
    this.callLocationContainer = callLocationContainer;
    this.callLocationText = callLocationText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CallLocationBinding bind(@NonNull View rootView) {
    // id holds the view that is looked up, so a missing one can be named in the error
    int id;
    // A null lookup breaks out of this labeled block past the return, so the code below runs with
    // id still naming the first missing view, and later views are not searched.
    missingId: {
      id = R.id.callLocationBottomPad;
      // The generic lookup result is cast to Space on assignment, so a view of another type under
      // this id throws ClassCastException here rather than yielding null.
      Space callLocationBottomPad = ViewBindings.findChildViewById(rootView, id);
      if (callLocationBottomPad == null) {
        break missingId;
      }

      id = R.id.callLocationButton;
      Button callLocationButton = ViewBindings.findChildViewById(rootView, id);
      if (callLocationButton == null) {
        break missingId;
      }

      id = R.id.callLocationImage;
      ImageView callLocationImage = ViewBindings.findChildViewById(rootView, id);
      if (callLocationImage == null) {
        break missingId;
      }

      // The container is rootView itself, so it is cast rather than searched and can never be the
      // view reported missing.
      ConstraintLayout callLocationContainer = (ConstraintLayout) rootView;

      id = R.id.callLocationText;
      TextView callLocationText = ViewBindings.findChildViewById(rootView, id);
      if (callLocationText == null) {
        break missingId;
      }

      return new CallLocationBinding((ConstraintLayout) rootView, callLocationBottomPad,
          callLocationButton, callLocationImage, callLocationContainer, callLocationText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
