/*
 * Binds a header layout rooted in a FrameLayout to three typed child views: a container, a
 * right-side icon and a title text. bind looks them up in order and throws with the first missing
 * ID's resource name.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.akrfitness.R;

public final class HeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout headerContainer;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final TextView titleText;

  /**
   * Only bind calls this, after all three lookups succeeded.
   */
  private HeaderBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout headerContainer,
      @NonNull ImageView rightIcon, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.headerContainer = headerContainer;
    this.rightIcon = rightIcon;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * The title is looked up under a framework ID while the other two use app IDs, so the layout
   * must give its title TextView that platform ID.
   */
  @NonNull
  public static HeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.header_container;
      LinearLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.rightIcon;
      ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      // android.R.id.text1 is the platform's ID, not one from the app's R class.
      id = android.R.id.text1;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed in is not a FrameLayout.
      return new HeaderBinding((FrameLayout) rootView, headerContainer, rightIcon, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
