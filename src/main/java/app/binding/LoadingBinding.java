/*
 * Binds an already inflated loading layout whose root frame layout holds a progress bar; only bind
 * is offered, so callers must inflate the view themselves.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.akrfitness.R;

public final class LoadingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar loadingIcon;

  @NonNull
  public final FrameLayout container;

  private LoadingBinding(@NonNull FrameLayout rootView, @NonNull ProgressBar loadingIcon,
      @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.loadingIcon = loadingIcon;
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.loadingIcon;
      ProgressBar loadingIcon = ViewBindings.findChildViewById(rootView, id);
      if (loadingIcon == null) {
        break missingId;
      }

      // container and rootView are the same object, exposed under its own name because the root is
      // not found by child lookup.
      FrameLayout container = (FrameLayout) rootView;

      return new LoadingBinding((FrameLayout) rootView, loadingIcon, container);
    }
    // Reached only when the progress bar is absent; the exception carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
