/*
 * View binding whose root is the toolbar itself, so bind only casts the view it is given.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.MaterialToolbar;

/** Binding of the screens' toolbar (layout app_toolbar), included under the id appToolbar. */
public final class AppToolbarBinding implements ViewBinding {
  @NonNull
  public final MaterialToolbar toolbar;

  private AppToolbarBinding(@NonNull MaterialToolbar toolbar) {
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public MaterialToolbar getRoot() {
    return toolbar;
  }

  @NonNull
  public static AppToolbarBinding bind(@NonNull View rootView) {
    // The root must be a MaterialToolbar, and any other view makes this cast throw
    // ClassCastException.
    return new AppToolbarBinding((MaterialToolbar) rootView);
  }
}
