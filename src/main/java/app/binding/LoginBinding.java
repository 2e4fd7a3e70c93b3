/*
 * Gives a login screen typed, non-null access to its views: three continue-with buttons, username
 * and password inputs with their layouts, sign-in, create-account and forgot-password controls, a
 * scrollable constraint layout, and nested bindings for the toolbar, loading overlay and message
 * item. The static bind method resolves every child by ID under a LinearLayout root and stops at
 * the first one that is absent. It then hands all of them to the private constructor in one call.
 * Callers use bind's result and its getRoot, and every field stays final after construction.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.akrfitness.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class LoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Binding for the view found under the appToolbar ID; the field name differs from the ID, as
   * forgotPasswordButton, passwordInput and usernameInput differ from forgotPassword, password and
   * username.
   */
  @NonNull
  public final AppToolbarBinding toolbar;

  @NonNull
  public final Button continueWithAppleButton;

  @NonNull
  public final Button continueWithFacebookButton;

  @NonNull
  public final Button continueWithGoogleButton;

  @NonNull
  public final ImageView createAccountBusinessLogo;

  @NonNull
  public final Button createAccountButton;

  @NonNull
  public final TextInputLayout emailInputLayout;

  @NonNull
  public final Button forgotPasswordButton;

  @NonNull
  public final View leftBar;

  /**
   * Built from the view with ID loadingOverlay; like messageLayout, it is a nested binding rather
   * than a single view.
   */
  @NonNull
  public final LoadingBinding loadingOverlay;

  @NonNull
  public final ConstraintLayout loginLayout;

  /**
   * Same object as rootView, exposed publicly because bind assigns the cast root to it instead of
   * looking up a child.
   */
  @NonNull
  public final LinearLayout rootContainer;

  @NonNull
  public final NestedScrollView loginScroll;

  @NonNull
  public final Barrier messageBarrier;

  @NonNull
  public final MessageItemBinding messageLayout;

  @NonNull
  public final TextView orText;

  @NonNull
  public final TextInputEditText passwordInput;

  @NonNull
  public final TextInputLayout passwordInputLayout;

  @NonNull
  public final View rightBar;

  @NonNull
  public final ComposeView signInButton;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextInputEditText usernameInput;

  /**
   * Only bind calls this constructor, so every argument has already been checked as non-null
   * there.
   */
  private LoginBinding(@NonNull LinearLayout rootView, @NonNull AppToolbarBinding toolbar,
      @NonNull Button continueWithAppleButton, @NonNull Button continueWithFacebookButton,
      @NonNull Button continueWithGoogleButton, @NonNull ImageView createAccountBusinessLogo,
      @NonNull Button createAccountButton, @NonNull TextInputLayout emailInputLayout,
      @NonNull Button forgotPasswordButton, @NonNull View leftBar,
      @NonNull LoadingBinding loadingOverlay, @NonNull ConstraintLayout loginLayout,
      @NonNull LinearLayout rootContainer, @NonNull NestedScrollView loginScroll,
      @NonNull Barrier messageBarrier, @NonNull MessageItemBinding messageLayout,
      @NonNull TextView orText, @NonNull TextInputEditText passwordInput,
      @NonNull TextInputLayout passwordInputLayout, @NonNull View rightBar,
      @NonNull ComposeView signInButton, @NonNull TextView title,
      @NonNull TextInputEditText usernameInput) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.continueWithAppleButton = continueWithAppleButton;
    this.continueWithFacebookButton = continueWithFacebookButton;
    this.continueWithGoogleButton = continueWithGoogleButton;
    this.createAccountBusinessLogo = createAccountBusinessLogo;
    this.createAccountButton = createAccountButton;
    this.emailInputLayout = emailInputLayout;
    this.forgotPasswordButton = forgotPasswordButton;
    this.leftBar = leftBar;
    this.loadingOverlay = loadingOverlay;
    this.loginLayout = loginLayout;
    this.rootContainer = rootContainer;
    this.loginScroll = loginScroll;
    this.messageBarrier = messageBarrier;
    this.messageLayout = messageLayout;
    this.orText = orText;
    this.passwordInput = passwordInput;
    this.passwordInputLayout = passwordInputLayout;
    this.rightBar = rightBar;
    this.signInButton = signInButton;
    this.title = title;
    this.usernameInput = usernameInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Lookups run in a fixed order inside the labelled block, each writing its ID into id first; a
   * null result breaks out with id naming the first missing view, so only that one is reported
   * even if several are absent. For example, if forgotPassword and rightBar were both missing, the
   * message would name forgotPassword.
   */
  @NonNull
  public static LoginBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.appToolbar;
      View appToolbar = ViewBindings.findChildViewById(rootView, id);
      if (appToolbar == null) {
        break missingId;
      }
      // The nested binding is built only after its container is found, and any exception thrown by
      // AppToolbarBinding.bind propagates directly rather than through the missing-ID message
      // below.
      AppToolbarBinding binding_toolbar = AppToolbarBinding.bind(appToolbar);

      id = R.id.continueWithAppleButton;
      Button continueWithAppleButton = ViewBindings.findChildViewById(rootView, id);
      if (continueWithAppleButton == null) {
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

      id = R.id.createAccountButton;
      Button createAccountButton = ViewBindings.findChildViewById(rootView, id);
      if (createAccountButton == null) {
        break missingId;
      }

      id = R.id.emailInputLayout;
      TextInputLayout emailInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailInputLayout == null) {
        break missingId;
      }

      id = R.id.forgotPassword;
      Button forgotPasswordButton = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordButton == null) {
        break missingId;
      }

      id = R.id.leftBar;
      View leftBar = ViewBindings.findChildViewById(rootView, id);
      if (leftBar == null) {
        break missingId;
      }

      id = R.id.loadingOverlay;
      View loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }
      LoadingBinding binding_loadingOverlay = LoadingBinding.bind(loadingOverlay);

      id = R.id.loginLayout;
      ConstraintLayout loginLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginLayout == null) {
        break missingId;
      }

      // The root is cast instead of looked up, so rootContainer needs no ID; a root that is not a
      // LinearLayout fails here with ClassCastException.
      LinearLayout rootContainer = (LinearLayout) rootView;

      id = R.id.loginScroll;
      NestedScrollView loginScroll = ViewBindings.findChildViewById(rootView, id);
      if (loginScroll == null) {
        break missingId;
      }

      id = R.id.messageBarrier;
      Barrier messageBarrier = ViewBindings.findChildViewById(rootView, id);
      if (messageBarrier == null) {
        break missingId;
      }

      id = R.id.messageLayout;
      View messageLayout = ViewBindings.findChildViewById(rootView, id);
      if (messageLayout == null) {
        break missingId;
      }
      MessageItemBinding binding_messageLayout = MessageItemBinding.bind(messageLayout);

      id = R.id.orText;
      TextView orText = ViewBindings.findChildViewById(rootView, id);
      if (orText == null) {
        break missingId;
      }

      id = R.id.password;
      TextInputEditText passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.passwordInputLayout;
      TextInputLayout passwordInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordInputLayout == null) {
        break missingId;
      }

      id = R.id.rightBar;
      View rightBar = ViewBindings.findChildViewById(rootView, id);
      if (rightBar == null) {
        break missingId;
      }

      id = R.id.signInButton;
      ComposeView signInButton = ViewBindings.findChildViewById(rootView, id);
      if (signInButton == null) {
        break missingId;
      }

      // This ID comes from androidx.media.R rather than the app's R, so the title view in the
      // layout must carry that library ID for the lookup to succeed.
      id = androidx.media.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.username;
      TextInputEditText usernameInput = ViewBindings.findChildViewById(rootView, id);
      if (usernameInput == null) {
        break missingId;
      }

      // Arguments are positional and several share a type (five Buttons, two TextInputEditTexts,
      // two TextInputLayouts, two TextViews, two Views), so reordering them here or in the
      // constructor would still compile yet attach views to the wrong fields.
      return new LoginBinding((LinearLayout) rootView, binding_toolbar, continueWithAppleButton,
          continueWithFacebookButton, continueWithGoogleButton, createAccountBusinessLogo,
          createAccountButton, emailInputLayout, forgotPasswordButton, leftBar,
          binding_loadingOverlay, loginLayout, rootContainer, loginScroll, messageBarrier,
          binding_messageLayout, orText, passwordInput, passwordInputLayout, rightBar, signInButton,
          title, usernameInput);
    }
    // Reached only through a break; getResourceName turns the numeric ID into its full resource
    // name for the message, and would itself throw Resources.NotFoundException if the ID were
    // unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
