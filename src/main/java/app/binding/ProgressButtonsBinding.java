/*
 * Binds a view whose root is a ConstraintLayout, without data. bind looks up the progress bar and
 * both buttons under the given root and throws at once if any of them is missing. The root itself
 * serves both as getRoot's result and as the public layout field.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.akrfitness.R;

public final class ProgressButtonsBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final ProgressBar linearProgress;

  @NonNull
  public final Button replayButton;

  @NonNull
  public final Button resumeOrShareButton;

  @NonNull
  public final ConstraintLayout layout;

  private ProgressButtonsBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ProgressBar linearProgress, @NonNull Button replayButton,
      @NonNull Button resumeOrShareButton, @NonNull ConstraintLayout layout) {
    this.rootLayout = rootLayout;
    this.linearProgress = linearProgress;
    this.replayButton = replayButton;
    this.resumeOrShareButton = resumeOrShareButton;
    this.layout = layout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ProgressButtonsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its id before searching, so a break out of the labeled block leaves id
    // naming the first missing view. For example, if replayButton is absent, id holds
    // R.id.replayButton and the linearProgress check has already passed.
    missingId: {
      id = R.id.linearProgress;
      ProgressBar linearProgress = ViewBindings.findChildViewById(rootView, id);
      if (linearProgress == null) {
        break missingId;
      }

      id = R.id.replayButton;
      Button replayButton = ViewBindings.findChildViewById(rootView, id);
      if (replayButton == null) {
        break missingId;
      }

      id = R.id.resumeOrShareButton;
      Button resumeOrShareButton = ViewBindings.findChildViewById(rootView, id);
      if (resumeOrShareButton == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout; otherwise this cast throws ClassCastException before
      // any binding is built.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      return new ProgressButtonsBinding((ConstraintLayout) rootView, linearProgress, replayButton,
          resumeOrShareButton, layout);
    }
    // Reached only after a break; the resource name of the missing id goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
