/*
 * Maps the views of the view_password layout to typed fields: a password field and its
 * confirmation, each inside a text-input container, plus an icon and a message for each of four
 * password requirements and a Group. The static inflate method creates the layout and hands its
 * root to bind. bind looks up every required child by id and passes them all to the private
 * constructor, and it can also be called on its own for a view that was already inflated. If any
 * child is absent, no binding is made and a NullPointerException names the missing id.
 */
package com.weldaza.fma.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.akrfitness.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ViewPasswordBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; bind casts the view it is given to
   * ConstraintLayout, so a root of any other type fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not a separate child: bind assigns the same root view here, so containerLayout and getRoot()
   * return one object.
   */
  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final TextInputLayout confirmPasswordContainer;

  @NonNull
  public final TextInputEditText password;

  @NonNull
  public final TextInputEditText passwordConfirm;

  @NonNull
  public final TextInputLayout passwordContainer;

  /**
   * A ConstraintLayout Group, whose visibility ConstraintLayout applies to the views the layout
   * lists as its members.
   */
  @NonNull
  public final Group passwordRequirementGroup;

  @NonNull
  public final ImageView requirementCharacterMinimumIcon;

  @NonNull
  public final TextView requirementCharacterMinimumMessage;

  @NonNull
  public final ImageView requirementLowerCaseIcon;

  @NonNull
  public final TextView requirementLowerCaseMessage;

  @NonNull
  public final ImageView requirementSpecialCharacterIcon;

  @NonNull
  public final TextView requirementSpecialCharacterMessage;

  @NonNull
  public final ImageView requirementUpperCaseIcon;

  @NonNull
  public final TextView requirementUpperCaseMessage;

  private ViewPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerLayout,
      @NonNull TextInputLayout confirmPasswordContainer, @NonNull TextInputEditText password,
      @NonNull TextInputEditText passwordConfirm, @NonNull TextInputLayout passwordContainer,
      @NonNull Group passwordRequirementGroup,
      @NonNull ImageView requirementCharacterMinimumIcon,
      @NonNull TextView requirementCharacterMinimumMessage,
      @NonNull ImageView requirementLowerCaseIcon,
      @NonNull TextView requirementLowerCaseMessage,
      @NonNull ImageView requirementSpecialCharacterIcon,
      @NonNull TextView requirementSpecialCharacterMessage,
      @NonNull ImageView requirementUpperCaseIcon,
      @NonNull TextView requirementUpperCaseMessage) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.confirmPasswordContainer = confirmPasswordContainer;
    this.password = password;
    this.passwordConfirm = passwordConfirm;
    this.passwordContainer = passwordContainer;
    this.passwordRequirementGroup = passwordRequirementGroup;
    this.requirementCharacterMinimumIcon = requirementCharacterMinimumIcon;
    this.requirementCharacterMinimumMessage = requirementCharacterMinimumMessage;
    this.requirementLowerCaseIcon = requirementLowerCaseIcon;
    this.requirementLowerCaseMessage = requirementLowerCaseMessage;
    this.requirementSpecialCharacterIcon = requirementSpecialCharacterIcon;
    this.requirementSpecialCharacterMessage = requirementSpecialCharacterMessage;
    this.requirementUpperCaseIcon = requirementUpperCaseIcon;
    this.requirementUpperCaseMessage = requirementUpperCaseMessage;
  }

  /**
   * Returns the ConstraintLayout passed to bind, the top of the view_password layout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attach fixed to false, so the inflater still takes layout params from parent but
   * returns the layout's own root rather than the parent. The root is then added by hand when
   * asked, which keeps bind's argument the layout root in both cases.
   */
  @NonNull
  public static ViewPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Finds each required child below rootView with ViewBindings.findChildViewById, in the order
   * shown, and builds the binding only when all thirteen are present.
   */
  @NonNull
  public static ViewPasswordBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it still holds the id whose view was not found;
    // that value feeds the error message below.
    int id;
    // Each failed lookup breaks out of this labelled block, skipping the constructor and falling
    // through to the throw; the only normal exit is the return inside.
    missingId: {
      id = R.id.confirmPasswordContainer;
      TextInputLayout confirmPasswordContainer = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordContainer == null) {
        break missingId;
      }

      id = R.id.password;
      TextInputEditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.passwordConfirm;
      TextInputEditText passwordConfirm = ViewBindings.findChildViewById(rootView, id);
      if (passwordConfirm == null) {
        break missingId;
      }

      id = R.id.passwordContainer;
      TextInputLayout passwordContainer = ViewBindings.findChildViewById(rootView, id);
      if (passwordContainer == null) {
        break missingId;
      }

      id = R.id.passwordRequirementGroup;
      Group passwordRequirementGroup = ViewBindings.findChildViewById(rootView, id);
      if (passwordRequirementGroup == null) {
        break missingId;
      }

      id = R.id.requirementCharacterMinimumIcon;
      ImageView requirementCharacterMinimumIcon = ViewBindings.findChildViewById(rootView, id);
      if (requirementCharacterMinimumIcon == null) {
        break missingId;
      }

      id = R.id.requirementCharacterMinimumMessage;
      TextView requirementCharacterMinimumMessage = ViewBindings.findChildViewById(rootView, id);
      if (requirementCharacterMinimumMessage == null) {
        break missingId;
      }

      id = R.id.requirementLowerCaseIcon;
      ImageView requirementLowerCaseIcon = ViewBindings.findChildViewById(rootView, id);
      if (requirementLowerCaseIcon == null) {
        break missingId;
      }

      id = R.id.requirementLowerCaseMessage;
      TextView requirementLowerCaseMessage = ViewBindings.findChildViewById(rootView, id);
      if (requirementLowerCaseMessage == null) {
        break missingId;
      }

      id = R.id.requirementSpecialCharacterIcon;
      ImageView requirementSpecialCharacterIcon = ViewBindings.findChildViewById(rootView, id);
      if (requirementSpecialCharacterIcon == null) {
        break missingId;
      }

      id = R.id.requirementSpecialCharacterMessage;
      TextView requirementSpecialCharacterMessage = ViewBindings.findChildViewById(rootView, id);
      if (requirementSpecialCharacterMessage == null) {
        break missingId;
      }

      id = R.id.requirementUpperCaseIcon;
      ImageView requirementUpperCaseIcon = ViewBindings.findChildViewById(rootView, id);
      if (requirementUpperCaseIcon == null) {
        break missingId;
      }

      id = R.id.requirementUpperCaseMessage;
      TextView requirementUpperCaseMessage = ViewBindings.findChildViewById(rootView, id);
      if (requirementUpperCaseMessage == null) {
        break missingId;
      }

      // The root is used directly rather than looked up, since it is the view bind was given.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;

      return new ViewPasswordBinding((ConstraintLayout) rootView, containerLayout,
          confirmPasswordContainer, password, passwordConfirm, passwordContainer,
          passwordRequirementGroup, requirementCharacterMinimumIcon,
          requirementCharacterMinimumMessage, requirementLowerCaseIcon,
          requirementLowerCaseMessage, requirementSpecialCharacterIcon,
          requirementSpecialCharacterMessage, requirementUpperCaseIcon,
          requirementUpperCaseMessage);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message names
    // the view, for example ending in id/password when that lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
