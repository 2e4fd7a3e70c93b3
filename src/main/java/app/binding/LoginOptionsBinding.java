/*
 * Wraps an already inflated login options view tree by resolving each required child by its
 * resource id and keeping a direct reference to it, including a nested AppToolbarBinding for the
 * toolbar. bind is the only way to create an instance. It runs the lookups in a fixed order and
 * either returns a fully populated binding or throws, naming the first id it could not find. The
 * root is exposed through getRoot rather than as a public field.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.akrfitness.R;

public final class LoginOptionsBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final TextView alreadyLoggedInText;

  @NonNull
  public final AppToolbarBinding appToolbar;

  @NonNull
  public final Button continueWithAppleButton;

  /**
   * Unlike the other three continue buttons, this one is typed as a ComposeView, so Button methods
   * are not available on it.
   */
  @NonNull
  public final ComposeView continueWithEmailButton;

  @NonNull
  public final Button continueWithFacebookButton;

  @NonNull
  public final Button continueWithGoogleButton;

  @NonNull
  public final ImageView createAccountBusinessLogo;

  @NonNull
  public final TextView createAccountLabel;

  @NonNull
  public final View leftBar;

  @NonNull
  public final TextView orText;

  @NonNull
  public final View rightBar;

  @NonNull
  public final TextView signInLink;

  /**
   * Private so that instances come only from bind, which has checked every argument for null
   * before calling it.
   */
  private LoginOptionsBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull TextView alreadyLoggedInText, @NonNull AppToolbarBinding appToolbar,
      @NonNull Button continueWithAppleButton, @NonNull ComposeView continueWithEmailButton,
      @NonNull Button continueWithFacebookButton, @NonNull Button continueWithGoogleButton,
      @NonNull ImageView createAccountBusinessLogo, @NonNull TextView createAccountLabel,
      @NonNull View leftBar, @NonNull TextView orText, @NonNull View rightBar,
      @NonNull TextView signInLink) {
    this.rootLayout = rootLayout;
    this.alreadyLoggedInText = alreadyLoggedInText;
    this.appToolbar = appToolbar;
    this.continueWithAppleButton = continueWithAppleButton;
    this.continueWithEmailButton = continueWithEmailButton;
    this.continueWithFacebookButton = continueWithFacebookButton;
    this.continueWithGoogleButton = continueWithGoogleButton;
    this.createAccountBusinessLogo = createAccountBusinessLogo;
    this.createAccountLabel = createAccountLabel;
    this.leftBar = leftBar;
    this.orText = orText;
    this.rightBar = rightBar;
    this.signInLink = signInLink;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static LoginOptionsBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup failed, which the error message below reports.
    int id;
    // Each lookup breaks out of this block on null. Only the return at the end leaves it normally,
    // so the code after the block handles only the failure case.
    missingId: {
      // The resource id is alreadyLoggedIn while the field is alreadyLoggedInText, so renaming one
      // does not rename the other.
      id = R.id.alreadyLoggedIn;
      TextView alreadyLoggedInText = ViewBindings.findChildViewById(rootView, id);
      if (alreadyLoggedInText == null) {
        break missingId;
      }

      id = R.id.appToolbar;
      // Fetched as a plain View because the toolbar's own children are resolved in the next step
      // by AppToolbarBinding.bind.
      View appToolbar = ViewBindings.findChildViewById(rootView, id);
      if (appToolbar == null) {
        break missingId;
      }
      AppToolbarBinding binding_appToolbar = AppToolbarBinding.bind(appToolbar);

      id = R.id.continueWithAppleButton;
      Button continueWithAppleButton = ViewBindings.findChildViewById(rootView, id);
      if (continueWithAppleButton == null) {
        break missingId;
      }

      id = R.id.continueWithEmailButton;
      ComposeView continueWithEmailButton = ViewBindings.findChildViewById(rootView, id);
      if (continueWithEmailButton == null) {
        break missingId;
      }

      id = R.id.continueWithFacebookButton;
      Button continueWithFacebookButton = ViewBindings.findChildViewById(rootView, id);
      if (continueWithFacebookButton == null) {
        break missingId;
      }

      id = R.id.continueWithGoogleButton;
      Button continueWithGoogleButton = ViewBindings.findChildViewById(rootView, id);
      if (continueWithGoogleButton == null) {
        break missingId;
      }

      id = R.id.createAccountBusinessLogo;
      ImageView createAccountBusinessLogo = ViewBindings.findChildViewById(rootView, id);
      if (createAccountBusinessLogo == null) {
        break missingId;
      }

      id = R.id.createAccountLabel;
      TextView createAccountLabel = ViewBindings.findChildViewById(rootView, id);
      if (createAccountLabel == null) {
        break missingId;
      }

      id = R.id.leftBar;
      View leftBar = ViewBindings.findChildViewById(rootView, id);
      if (leftBar == null) {
        break missingId;
      }

      id = R.id.orText;
      TextView orText = ViewBindings.findChildViewById(rootView, id);
      if (orText == null) {
        break missingId;
      }

      id = R.id.rightBar;
      View rightBar = ViewBindings.findChildViewById(rootView, id);
      if (rightBar == null) {
        break missingId;
      }

      id = R.id.signInLink;
      TextView signInLink = ViewBindings.findChildViewById(rootView, id);
      if (signInLink == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed in is not a ConstraintLayout.
      // Because the lookups above can still succeed in that case, a wrong root type fails only
      // here.
      return new LoginOptionsBinding((ConstraintLayout) rootView, alreadyLoggedInText,
          binding_appToolbar, continueWithAppleButton, continueWithEmailButton,
          continueWithFacebookButton, continueWithGoogleButton, createAccountBusinessLogo,
          createAccountLabel, leftBar, orText, rightBar, signInLink);
    }
    // getResourceName turns the numeric id into its full resource name. For example, if no
    // continueWithGoogleButton child exists, id still holds R.id.continueWithGoogleButton and the
    // message ends with that id's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
