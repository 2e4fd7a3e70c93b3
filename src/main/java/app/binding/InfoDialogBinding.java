/*
 * Holds typed references to the views of an info dialog: a LinearLayout root with a title, a
 * message, a content frame and an action row with positive and negative buttons. inflate builds
 * the layout without attaching it, adds it to the parent itself when asked, and then hands the
 * root to bind. bind looks up each child by ID and either builds the binding or throws an
 * exception naming the first ID it could not find. The fields are final and set only in the
 * private constructor, so a binding exists only when every view was found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class InfoDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout actions;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final TextView message;

  @NonNull
  public final Button negativeButton;

  @NonNull
  public final Button positiveButton;

  @NonNull
  public final TextView title;

  private InfoDialogBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout actions,
      @NonNull FrameLayout content, @NonNull TextView message, @NonNull Button negativeButton,
      @NonNull Button positiveButton, @NonNull TextView title) {
    this.rootView = rootView;
    this.actions = actions;
    this.content = content;
    this.message = message;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachment off, and addView then runs only when attachToParent
    // is true, placing the root as the parent's last child; parent must be non-null in that case.
    View root = inflater.inflate(com.weldaza.akrfitness.R.layout.dialog_fragment_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the ID being
    // searched for. Reaching the return at the end means all six views were found.
    missingId: {
      id = R.id.actions;
      LinearLayout actions = ViewBindings.findChildViewById(rootView, id);
      if (actions == null) {
        break missingId;
      }

      id = com.weldaza.akrfitness.R.id.content;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = com.weldaza.akrfitness.R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = com.weldaza.akrfitness.R.id.negativeButton;
      Button negativeButton = ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      id = com.weldaza.akrfitness.R.id.positiveButton;
      Button positiveButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      id = android.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a root of any other type throws ClassCastException
      // rather than the missing-view error.
      return new InfoDialogBinding((LinearLayout) rootView, actions, content, message,
          negativeButton, positiveButton, title);
    }
    // getResourceName turns the integer ID left in id into its full resource name, so the message
    // names the exact view that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
