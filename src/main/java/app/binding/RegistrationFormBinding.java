/*
 * Holds typed references to a registration form rooted at a ConstraintLayout. The form has first
 * name, last name, email and country inputs, each with a TextInputLayout wrapper, plus a password
 * view, a next button, a group of account fields and two included sub-layouts. bind resolves each
 * id in sequence. For the toolbar and the loading overlay, it finds the included root and passes
 * it to AppToolbarBinding.bind and LoadingBinding.bind, exposing nested bindings rather than raw
 * views. The first missing id aborts bind with an exception naming it.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.akrfitness.R;
import com.weldaza.fma.feature.login.presentation.PasswordView;
import com.weldaza.fma.feature.profile.NoInputAutocompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class RegistrationFormBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group, bound from id R.id.accountFields. Changing its visibility applies to
   * all the views it references.
   */
  @NonNull
  public final Group accountFieldsGroup;

  /**
   * A nested binding for the included toolbar layout; reach its views through this object.
   */
  @NonNull
  public final AppToolbarBinding appToolbar;

  @NonNull
  public final LinearLayout buttonLayout;

  /**
   * Bound from id R.id.buttonNext, not an id named nextButton.
   */
  @NonNull
  public final Button nextButton;

  @NonNull
  public final NoInputAutocompleteTextView country;

  @NonNull
  public final TextInputLayout countryLayout;

  @NonNull
  public final TextInputEditText email;

  /**
   * Bound from R.id.emailInputLayout. The first and last name wrappers likewise come from ids
   * ending in InputLayout.
   */
  @NonNull
  public final TextInputLayout emailLayout;

  @NonNull
  public final ConstraintLayout fieldsContainer;

  @NonNull
  public final TextInputEditText firstName;

  @NonNull
  public final TextInputLayout firstNameLayout;

  @NonNull
  public final TextInputEditText lastName;

  @NonNull
  public final TextInputLayout lastNameLayout;

  @NonNull
  public final LoadingBinding loadingOverlay;

  @NonNull
  public final PasswordView passwordView;

  private RegistrationFormBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group accountFieldsGroup, @NonNull AppToolbarBinding appToolbar,
      @NonNull LinearLayout buttonLayout, @NonNull Button nextButton,
      @NonNull NoInputAutocompleteTextView country, @NonNull TextInputLayout countryLayout,
      @NonNull TextInputEditText email, @NonNull TextInputLayout emailLayout,
      @NonNull ConstraintLayout fieldsContainer, @NonNull TextInputEditText firstName,
      @NonNull TextInputLayout firstNameLayout, @NonNull TextInputEditText lastName,
      @NonNull TextInputLayout lastNameLayout, @NonNull LoadingBinding loadingOverlay,
      @NonNull PasswordView passwordView) {
    this.rootView = rootView;
    this.accountFieldsGroup = accountFieldsGroup;
    this.appToolbar = appToolbar;
    this.buttonLayout = buttonLayout;
    this.nextButton = nextButton;
    this.country = country;
    this.countryLayout = countryLayout;
    this.email = email;
    this.emailLayout = emailLayout;
    this.fieldsContainer = fieldsContainer;
    this.firstName = firstName;
    this.firstNameLayout = firstNameLayout;
    this.lastName = lastName;
    this.lastNameLayout = lastNameLayout;
    this.loadingOverlay = loadingOverlay;
    this.passwordView = passwordView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Precondition: rootView must be a ConstraintLayout. The final cast throws ClassCastException
   * otherwise, after all lookups have run.
   */
  @NonNull
  public static RegistrationFormBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id for the error message.
    int id;
    // Same pattern as the other bindings: on the first null lookup, control leaves the block with
    // id set to that lookup's id. Later ids are not checked.
    missingId: {
      id = R.id.accountFields;
      Group accountFieldsGroup = ViewBindings.findChildViewById(rootView, id);
      if (accountFieldsGroup == null) {
        break missingId;
      }

      id = R.id.appToolbar;
      // Typed only as View because it is the root of an included layout; its own children are
      // resolved by AppToolbarBinding.bind on the next step.
      View appToolbar = ViewBindings.findChildViewById(rootView, id);
      if (appToolbar == null) {
        break missingId;
      }
      // The nested binding is built here, before the remaining lookups. If a later id is missing,
      // it is discarded when the method throws.
      AppToolbarBinding binding_appToolbar = AppToolbarBinding.bind(appToolbar);

      id = R.id.buttonLayout;
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.buttonNext;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.country;
      NoInputAutocompleteTextView country = ViewBindings.findChildViewById(rootView, id);
      if (country == null) {
        break missingId;
      }

      id = R.id.countryLayout;
      TextInputLayout countryLayout = ViewBindings.findChildViewById(rootView, id);
      if (countryLayout == null) {
        break missingId;
      }

      id = R.id.email;
      TextInputEditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.emailInputLayout;
      TextInputLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.fieldsContainer;
      ConstraintLayout fieldsContainer = ViewBindings.findChildViewById(rootView, id);
      if (fieldsContainer == null) {
        break missingId;
      }

      id = R.id.firstName;
      TextInputEditText firstName = ViewBindings.findChildViewById(rootView, id);
      if (firstName == null) {
        break missingId;
      }

      id = R.id.firstNameInputLayout;
      TextInputLayout firstNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstNameLayout == null) {
        break missingId;
      }

      id = R.id.lastName;
      TextInputEditText lastName = ViewBindings.findChildViewById(rootView, id);
      if (lastName == null) {
        break missingId;
      }

      id = R.id.lastNameInputLayout;
      TextInputLayout lastNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (lastNameLayout == null) {
        break missingId;
      }

      id = R.id.loadingOverlay;
      View loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }
      // Same as the toolbar: the included overlay root is handed to LoadingBinding.bind, and the
      // field holds that nested binding.
      LoadingBinding binding_loadingOverlay = LoadingBinding.bind(loadingOverlay);

      id = R.id.passwordView;
      PasswordView passwordView = ViewBindings.findChildViewById(rootView, id);
      if (passwordView == null) {
        break missingId;
      }

      return new RegistrationFormBinding((ConstraintLayout) rootView, accountFieldsGroup,
          binding_appToolbar, buttonLayout, nextButton, country, countryLayout, email, emailLayout,
          fieldsContainer, firstName, firstNameLayout, lastName, lastNameLayout,
          binding_loadingOverlay, passwordView);
    }
    // Converts the failing numeric id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
