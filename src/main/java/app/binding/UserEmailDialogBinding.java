/*
 * Binds a dialog whose LinearLayout root holds an OK button and a TextView for the user's email
 * address. There is only bind, so the caller inflates the layout and passes in its root view.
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

public final class UserEmailDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button okButton;

  @NonNull
  public final TextView userEmailAddress;

  private UserEmailDialogBinding(@NonNull LinearLayout rootView, @NonNull Button okButton,
      @NonNull TextView userEmailAddress) {
    this.rootView = rootView;
    this.okButton = okButton;
    this.userEmailAddress = userEmailAddress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserEmailDialogBinding bind(@NonNull View rootView) {
    int id;
    // The button is looked up first, then the text view. The first null stops the lookups and
    // leaves its ID in id for the exception.
    missingId: {
      id = R.id.okButton;
      Button okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.userEmailAddress;
      TextView userEmailAddress = ViewBindings.findChildViewById(rootView, id);
      if (userEmailAddress == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException if the root is any other view type.
      return new UserEmailDialogBinding((LinearLayout) rootView, okButton, userEmailAddress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
