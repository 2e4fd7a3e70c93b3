/*
 * Binds a dialog layout holding an icon, a message, two buttons and a bottom spacer, giving typed
 * final references to each. inflate builds the layout unattached, adds it to the parent if asked,
 * and then passes the inflated view to bind. bind looks up each child by id in a fixed order and
 * throws on the first one it cannot find. The root is both what getRoot returns and the content
 * field, so both refer to the same ConstraintLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.akrfitness.R;

public final class MessageWithIconBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Space bottomPad;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final TextView message;

  @NonNull
  public final Button primaryButton;

  @NonNull
  public final Button secondaryButton;

  /**
   * Private, so an instance only comes from bind, after every view has been found.
   */
  private MessageWithIconBinding(@NonNull ConstraintLayout rootView, @NonNull Space bottomPad,
      @NonNull ImageView icon, @NonNull ConstraintLayout content, @NonNull TextView message,
      @NonNull Button primaryButton, @NonNull Button secondaryButton) {
    this.rootView = rootView;
    this.bottomPad = bottomPad;
    this.icon = icon;
    this.content = content;
    this.message = message;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageWithIconBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id so it can be reported by name.
    int id;
    // id is reassigned before each lookup, so after a break it holds the failing id. Lookups run
    // bottomPad, icon, message, primaryButton, secondaryButton, so if both buttons are absent only
    // primaryButton is reported.
    missingId: {
      id = R.id.bottomPad;
      Space bottomPad = ViewBindings.findChildViewById(rootView, id);
      if (bottomPad == null) {
        break missingId;
      }

      id = androidx.media.R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The content container is the root view itself.
      ConstraintLayout content = (ConstraintLayout) rootView;

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.primaryButton;
      Button primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.secondaryButton;
      Button secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      return new MessageWithIconBinding((ConstraintLayout) rootView, bottomPad, icon, content,
          message, primaryButton, secondaryButton);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static MessageWithIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root rather than the parent, and
    // bind needs that root.
    View root = inflater.inflate(R.layout.dialog_message_with_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
