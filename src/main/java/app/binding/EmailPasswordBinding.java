/*
 * Gives typed access to the views of an already inflated email-and-password layout: a toolbar, an
 * email field and its container, a password widget, a loading overlay, three labels and a done
 * button. The static bind method is the only way to build an instance. It looks up each child by
 * id under the given root, stops at the first one that is absent, and only then casts the root and
 * calls the private constructor. getRoot hands that same root back to the caller.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.akrfitness.R;
import com.weldaza.fma.feature.login.presentation.PasswordView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class EmailPasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Kept as a binding rather than a View: the child found under appToolbar is passed to
   * AppToolbarBinding.bind, and only that wrapper is stored.
   */
  @NonNull
  public final AppToolbarBinding appToolbar;

  @NonNull
  public final Button doneButton;

  @NonNull
  public final TextInputEditText email;

  @NonNull
  public final TextInputLayout emailContainer;

  @NonNull
  public final LoadingBinding loadingOverlay;

  @NonNull
  public final PasswordView passwordView;

  @NonNull
  public final TextView stepNumber;

  @NonNull
  public final TextView updateYourInfoMessage;

  @NonNull
  public final TextView updateYourSignInLabel;

  /**
   * Private, so every instance comes from bind, which supplies a non-null value for each argument.
   */
  private EmailPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppToolbarBinding appToolbar, @NonNull Button doneButton,
      @NonNull TextInputEditText email, @NonNull TextInputLayout emailContainer,
      @NonNull LoadingBinding loadingOverlay, @NonNull PasswordView passwordView,
      @NonNull TextView stepNumber, @NonNull TextView updateYourInfoMessage,
      @NonNull TextView updateYourSignInLabel) {
    this.rootView = rootView;
    this.appToolbar = appToolbar;
    this.doneButton = doneButton;
    this.email = email;
    this.emailContainer = emailContainer;
    this.loadingOverlay = loadingOverlay;
    this.passwordView = passwordView;
    this.stepNumber = stepNumber;
    this.updateYourInfoMessage = updateYourInfoMessage;
    this.updateYourSignInLabel = updateYourSignInLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Lookups run in field order, so when several views are absent the one reported is the earliest
   * in that order.
   */
  @NonNull
  public static EmailPasswordBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id so it can be reported by name.
    int id;
    missingId: {
      // id is set before each lookup so that, after a break, it still holds the id that failed.
      id = R.id.appToolbar;
      View appToolbar = ViewBindings.findChildViewById(rootView, id);
      if (appToolbar == null) {
        break missingId;
      }
      // The nested bind runs as soon as the toolbar is found, so a view missing inside the toolbar
      // throws from there before doneButton is checked.
      AppToolbarBinding bindingAppToolbar = AppToolbarBinding.bind(appToolbar);

      id = R.id.doneButton;
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.email;
      TextInputEditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.emailContainer;
      TextInputLayout emailContainer = ViewBindings.findChildViewById(rootView, id);
      if (emailContainer == null) {
        break missingId;
      }

      id = R.id.loadingOverlay;
      View loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }
      LoadingBinding bindingLoadingOverlay = LoadingBinding.bind(loadingOverlay);

      id = R.id.passwordView;
      PasswordView passwordView = ViewBindings.findChildViewById(rootView, id);
      if (passwordView == null) {
        break missingId;
      }

      id = R.id.stepNumber;
      TextView stepNumber = ViewBindings.findChildViewById(rootView, id);
      if (stepNumber == null) {
        break missingId;
      }

      id = R.id.updateYourInfoMessage;
      TextView updateYourInfoMessage = ViewBindings.findChildViewById(rootView, id);
      if (updateYourInfoMessage == null) {
        break missingId;
      }

      id = R.id.updateYourSignInLabel;
      TextView updateYourSignInLabel = ViewBindings.findChildViewById(rootView, id);
      if (updateYourSignInLabel == null) {
        break missingId;
      }

      // The cast runs only after all nine lookups succeed, and a root that is not a
      // ConstraintLayout throws ClassCastException here instead of the missing-view error.
      return new EmailPasswordBinding((ConstraintLayout) rootView, bindingAppToolbar, doneButton,
          email, emailContainer, bindingLoadingOverlay, passwordView, stepNumber,
          updateYourInfoMessage, updateYourSignInLabel);
    }
    // For example, if only doneButton is absent, id still holds R.id.doneButton, getResourceName
    // turns it into a name such as package:id/doneButton, and the exception message ends with that
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
