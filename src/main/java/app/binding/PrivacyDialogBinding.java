/*
 * Holds typed references to the children of the privacy dialog layout: a close button, heading,
 * barrier, message and view button. inflate creates the layout and hands it to bind. bind resolves
 * each child by ID and returns an instance only when all are present; otherwise it throws, naming
 * the first missing one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.akrfitness.R;

public final class PrivacyDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView heading;

  @NonNull
  public final Barrier horizontalBarrier;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView message;

  @NonNull
  public final Button viewButton;

  private PrivacyDialogBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView closeButton,
      @NonNull TextView heading, @NonNull Barrier horizontalBarrier,
      @NonNull ConstraintLayout container, @NonNull TextView message,
      @NonNull Button viewButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.heading = heading;
    this.horizontalBarrier = horizontalBarrier;
    this.container = container;
    this.message = message;
    this.viewButton = viewButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivacyDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the dialog root instead of the parent, which bind
    // requires. parent still supplies layout parameters, and the optional attach happens
    // afterwards.
    View root = inflater.inflate(R.layout.dialog_privacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivacyDialogBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup so that a break out of this labeled block carries the
    // absent child's ID to the error code below.
    missingId: {
      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.heading;
      TextView heading = ViewBindings.findChildViewById(rootView, id);
      if (heading == null) {
        break missingId;
      }

      id = R.id.horizontalBarrier;
      Barrier horizontalBarrier = ViewBindings.findChildViewById(rootView, id);
      if (horizontalBarrier == null) {
        break missingId;
      }

      // The container is the root itself rather than a looked-up child, so it needs no null check,
      // and container and rootView refer to the same object. The cast fails with
      // ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.view_button;
      Button viewButton = ViewBindings.findChildViewById(rootView, id);
      if (viewButton == null) {
        break missingId;
      }

      return new PrivacyDialogBinding((ConstraintLayout) rootView, closeButton, heading,
          horizontalBarrier, container, message, viewButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
