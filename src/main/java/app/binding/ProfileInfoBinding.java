/*
 * Gives typed access to the views of an already inflated profile-info layout: a toolbar, first-
 * and last-name fields, a country drop-down, their containers, two labels and a next button.
 * Callers pass the inflated root to the static bind method. It checks each required child by id in
 * a fixed order and throws on the first that is absent, naming it. The private constructor runs
 * only once every lookup has succeeded, so a returned binding never holds a null field.
 */
package app.binding;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.akrfitness.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ProfileInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppToolbarBinding appToolbar;

  @NonNull
  public final TextView beforeYouSignInLabel;

  @NonNull
  public final TextInputLayout countryContainer;

  /**
   * The country drop-down has a separate field from countryContainer, and each is looked up by its
   * own id. Both must therefore exist under the root, even if one sits inside the other.
   */
  @NonNull
  public final AutoCompleteTextView countryDropDown;

  /**
   * Each text field is paired with its own TextInputLayout field, and both sides of every pair are
   * required by bind.
   */
  @NonNull
  public final TextInputEditText firstName;

  @NonNull
  public final TextInputLayout firstNameContainer;

  @NonNull
  public final TextInputEditText lastName;

  @NonNull
  public final TextInputLayout lastNameContainer;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final TextView stepNumber;

  @NonNull
  public final TextView updateYourInfoMessage;

  /**
   * Only bind calls this. It receives the root already cast to ConstraintLayout, and the toolbar
   * already wrapped in its binding.
   */
  private ProfileInfoBinding(@NonNull ConstraintLayout rootView, @NonNull AppToolbarBinding appToolbar,
      @NonNull TextView beforeYouSignInLabel, @NonNull TextInputLayout countryContainer,
      @NonNull AutoCompleteTextView countryDropDown, @NonNull TextInputEditText firstName,
      @NonNull TextInputLayout firstNameContainer, @NonNull TextInputEditText lastName,
      @NonNull TextInputLayout lastNameContainer, @NonNull Button nextButton,
      @NonNull TextView stepNumber, @NonNull TextView updateYourInfoMessage) {
    this.rootView = rootView;
    this.appToolbar = appToolbar;
    this.beforeYouSignInLabel = beforeYouSignInLabel;
    this.countryContainer = countryContainer;
    this.countryDropDown = countryDropDown;
    this.firstName = firstName;
    this.firstNameContainer = firstNameContainer;
    this.lastName = lastName;
    this.lastNameContainer = lastNameContainer;
    this.nextButton = nextButton;
    this.stepNumber = stepNumber;
    this.updateYourInfoMessage = updateYourInfoMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same object that was passed to bind, typed as ConstraintLayout, so callers can
    // use it without a cast.
    return rootView;
  }

  /**
   * Eleven views are checked, in field order from appToolbar through updateYourInfoMessage. Any
   * one missing ends the labeled block, skips the constructor and falls through to the throw
   * below.
   */
  @NonNull
  public static ProfileInfoBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id so it can be reported by name.
    int id;
    missingId: {
      // Assigning id before the lookup is what lets the throw below name the failing view, because
      // the break carries no value of its own.
      id = R.id.appToolbar;
      View appToolbar = ViewBindings.findChildViewById(rootView, id);
      if (appToolbar == null) {
        break missingId;
      }
      // AppToolbarBinding.bind runs on the found child at once, so any error it raises surfaces
      // before the remaining ten views are checked.
      AppToolbarBinding bindingAppToolbar = AppToolbarBinding.bind(appToolbar);

      id = R.id.beforeYouSignInLabel;
      TextView beforeYouSignInLabel = ViewBindings.findChildViewById(rootView, id);
      if (beforeYouSignInLabel == null) {
        break missingId;
      }

      id = R.id.countryContainer;
      TextInputLayout countryContainer = ViewBindings.findChildViewById(rootView, id);
      if (countryContainer == null) {
        break missingId;
      }

      id = R.id.countryDropDown;
      AutoCompleteTextView countryDropDown = ViewBindings.findChildViewById(rootView, id);
      if (countryDropDown == null) {
        break missingId;
      }

      id = R.id.firstName;
      TextInputEditText firstName = ViewBindings.findChildViewById(rootView, id);
      if (firstName == null) {
        break missingId;
      }

      id = R.id.firstNameContainer;
      TextInputLayout firstNameContainer = ViewBindings.findChildViewById(rootView, id);
      if (firstNameContainer == null) {
        break missingId;
      }

      id = R.id.lastName;
      TextInputEditText lastName = ViewBindings.findChildViewById(rootView, id);
      if (lastName == null) {
        break missingId;
      }

      id = R.id.lastNameContainer;
      TextInputLayout lastNameContainer = ViewBindings.findChildViewById(rootView, id);
      if (lastNameContainer == null) {
        break missingId;
      }

      id = R.id.nextButton;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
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

      // The cast is reached only when every lookup has passed. A root of another type raises
      // ClassCastException here, not the missing-view error.
      return new ProfileInfoBinding((ConstraintLayout) rootView, bindingAppToolbar,
          beforeYouSignInLabel, countryContainer, countryDropDown, firstName, firstNameContainer,
          lastName, lastNameContainer, nextButton, stepNumber, updateYourInfoMessage);
    }
    // For example, if firstName and lastName are both absent, the block breaks at firstName first,
    // so id holds R.id.firstName and only that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
