/*
 * View binding for a message row that holds the root ConstraintLayout and its header, icon and
 * subheader views. bind looks up each required child by id, uses the root itself as the container,
 * and throws if any child is absent.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.akrfitness.R;

public final class MessageItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView messageHeader;

  @NonNull
  public final ImageView messageIcon;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView messageSubHeader;

  private MessageItemBinding(@NonNull ConstraintLayout root, @NonNull TextView messageHeader,
      @NonNull ImageView messageIcon, @NonNull ConstraintLayout container,
      @NonNull TextView messageSubHeader) {
    this.root = root;
    this.messageHeader = messageHeader;
    this.messageIcon = messageIcon;
    this.container = container;
    this.messageSubHeader = messageSubHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static MessageItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before searching. Breaking out of the block therefore names
    // the view that failed, for example R.id.messageIcon when the icon is missing.
    missingId: {
      id = R.id.messageHeader;
      TextView messageHeader = ViewBindings.findChildViewById(rootView, id);
      if (messageHeader == null) {
        break missingId;
      }

      id = R.id.messageIcon;
      ImageView messageIcon = ViewBindings.findChildViewById(rootView, id);
      if (messageIcon == null) {
        break missingId;
      }

      // The container is the root view itself, so getRoot() and container are the same object. If
      // the root is not a ConstraintLayout, this cast throws ClassCastException.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.messageSubHeader;
      TextView messageSubHeader = ViewBindings.findChildViewById(rootView, id);
      if (messageSubHeader == null) {
        break missingId;
      }

      return new MessageItemBinding((ConstraintLayout) rootView, messageHeader, messageIcon,
          container, messageSubHeader);
    }
    // This is reached only through a break, and it turns the id of the failing lookup into its
    // resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
