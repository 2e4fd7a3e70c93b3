// The first commit's binding of the profile editor (layout fragment_edit_profile) is missing: written as the
// view-binding compiler would generate it from the fields its users read.
package app.binding;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.weldaza.akrfitness.R;

/**
 * Holds the profile editor's views in public final fields, all resolved once in the constructor
 * from the FrameLayout root given to bind. Most form fields come as a TextInputLayout paired with
 * the input it wraps.
 */
public final class EditProfileBinding implements ViewBinding {
  /**
   * The FrameLayout passed to bind, which getRoot returns.
   */
  @NonNull
  private final FrameLayout root;

  /**
   * Nested binding over the included view with id callLocationLayout, giving access to that
   * included layout's own views.
   */
  @NonNull
  public final CallLocationBinding callLocationLayout;

  /**
   * Nested binding over the included view with id emptyLayout, built the same way as
   * callLocationLayout.
   */
  @NonNull
  public final EmptyStateBinding emptyLayout;

  /**
   * Both section headers, this one and emergencyContactInfoHeader, are plain TextViews. The
   * emergency-contact name, phone, email and relationship fields follow them as layout and input
   * pairs.
   */
  @NonNull
  public final TextView additionalInfoHeader;

  @NonNull
  public final TextInputLayout birthdayLayout;

  /**
   * Typed as plain View, like emailOptInLayout, formFieldsFlow, liabilityWaiverLayout and
   * userAccountGroup, so callers get only View methods on these fields without a cast.
   */
  @NonNull
  public final View callLocationGroup;

  @NonNull
  public final TextInputLayout cellPhoneLayout;

  @NonNull
  public final EditText cellPhoneInput;

  @NonNull
  public final TextInputLayout cityLayout;

  @NonNull
  public final EditText cityInput;

  @NonNull
  public final TextInputLayout countryLayout;

  /**
   * An AutoCompleteTextView, as are genderInput, referredByInput and stateInput, so these four can
   * take typed text or a choice from an adapter. The other inputs are plain EditText.
   */
  @NonNull
  public final AutoCompleteTextView countryInput;

  @NonNull
  public final View emailOptInLayout;

  /**
   * CheckBox for the email opt-in, paired with the View emailOptInLayout the same way
   * liabilityWaiverCheckbox is paired with liabilityWaiverLayout.
   */
  @NonNull
  public final CheckBox emailOptInCheckbox;

  @NonNull
  public final TextInputLayout emergencyContactEmailLayout;

  @NonNull
  public final EditText emergencyContactEmailInput;

  @NonNull
  public final TextView emergencyContactInfoHeader;

  @NonNull
  public final TextInputLayout emergencyContactNameLayout;

  @NonNull
  public final EditText emergencyContactNameInput;

  @NonNull
  public final TextInputLayout emergencyContactPhoneLayout;

  @NonNull
  public final EditText emergencyContactPhoneInput;

  @NonNull
  public final TextInputLayout emergencyContactRelationshipLayout;

  @NonNull
  public final EditText emergencyContactRelationshipInput;

  @NonNull
  public final View formFieldsFlow;

  @NonNull
  public final TextInputLayout genderLayout;

  @NonNull
  public final AutoCompleteTextView genderInput;

  @NonNull
  public final TextInputLayout homePhoneLayout;

  @NonNull
  public final EditText homePhoneInput;

  @NonNull
  public final View liabilityWaiverLayout;

  @NonNull
  public final CheckBox liabilityWaiverCheckbox;

  @NonNull
  public final TextInputLayout middleNameLayout;

  @NonNull
  public final EditText middleNameInput;

  @NonNull
  public final TextInputLayout postalCodeLayout;

  @NonNull
  public final EditText postalCodeInput;

  @NonNull
  public final TextInputLayout referredByLayout;

  @NonNull
  public final AutoCompleteTextView referredByInput;

  @NonNull
  public final TextInputLayout stateLayout;

  @NonNull
  public final AutoCompleteTextView stateInput;

  @NonNull
  public final TextInputLayout streetAddressLayout;

  @NonNull
  public final EditText streetAddressInput;

  /**
   * Its name does not follow the layout/input naming of the other fields: the birthday layout is
   * birthdayLayout, and its input is this field under the id textinputBirthdate.
   */
  @NonNull
  public final EditText textinputBirthdate;

  /**
   * txtLabelUsername and userEmailAddress are plain TextViews rather than inputs.
   */
  @NonNull
  public final TextView txtLabelUsername;

  @NonNull
  public final View userAccountGroup;

  @NonNull
  public final TextView userEmailAddress;

  @NonNull
  public final TextInputLayout workPhoneLayout;

  @NonNull
  public final EditText workPhoneInput;

  /**
   * Every lookup calls findViewById on root with no null check, so the layout must contain each id
   * below for its field to hold a view.
   */
  private EditProfileBinding(@NonNull FrameLayout root) {
    this.root = root;
    // The nested bindings are built first, from the included views found by id. What their bind
    // does with the found view is defined in those classes.
    this.callLocationLayout = CallLocationBinding.bind(root.findViewById(R.id.callLocationLayout));
    this.emptyLayout = EmptyStateBinding.bind(root.findViewById(R.id.emptyLayout));
    this.additionalInfoHeader = root.findViewById(R.id.additionalInfoHeader);
    this.birthdayLayout = root.findViewById(R.id.birthdayLayout);
    this.callLocationGroup = root.findViewById(R.id.callLocationGroup);
    this.cellPhoneLayout = root.findViewById(R.id.cellPhoneLayout);
    this.cellPhoneInput = root.findViewById(R.id.cellPhoneInput);
    this.cityLayout = root.findViewById(R.id.cityLayout);
    this.cityInput = root.findViewById(R.id.cityInput);
    this.countryLayout = root.findViewById(R.id.countryLayout);
    this.countryInput = root.findViewById(R.id.countryInput);
    this.emailOptInLayout = root.findViewById(R.id.emailOptInLayout);
    this.emailOptInCheckbox = root.findViewById(R.id.emailOptInCheckbox);
    this.emergencyContactEmailLayout = root.findViewById(R.id.emergencyContactEmailLayout);
    this.emergencyContactEmailInput = root.findViewById(R.id.emergencyContactEmailInput);
    this.emergencyContactInfoHeader = root.findViewById(R.id.emergencyContactInfoHeader);
    this.emergencyContactNameLayout = root.findViewById(R.id.emergencyContactNameLayout);
    this.emergencyContactNameInput = root.findViewById(R.id.emergencyContactNameInput);
    this.emergencyContactPhoneLayout = root.findViewById(R.id.emergencyContactPhoneLayout);
    this.emergencyContactPhoneInput = root.findViewById(R.id.emergencyContactPhoneInput);
    this.emergencyContactRelationshipLayout = root.findViewById(R.id.emergencyContactRelationshipLayout);
    this.emergencyContactRelationshipInput = root.findViewById(R.id.emergencyContactRelationshipInput);
    this.formFieldsFlow = root.findViewById(R.id.formFieldsFlow);
    this.genderLayout = root.findViewById(R.id.genderLayout);
    this.genderInput = root.findViewById(R.id.genderInput);
    this.homePhoneLayout = root.findViewById(R.id.homePhoneLayout);
    this.homePhoneInput = root.findViewById(R.id.homePhoneInput);
    this.liabilityWaiverLayout = root.findViewById(R.id.liabilityWaiverLayout);
    this.liabilityWaiverCheckbox = root.findViewById(R.id.liabilityWaiverCheckbox);
    this.middleNameLayout = root.findViewById(R.id.middleNameLayout);
    this.middleNameInput = root.findViewById(R.id.middleNameInput);
    this.postalCodeLayout = root.findViewById(R.id.postalCodeLayout);
    this.postalCodeInput = root.findViewById(R.id.postalCodeInput);
    this.referredByLayout = root.findViewById(R.id.referredByLayout);
    this.referredByInput = root.findViewById(R.id.referredByInput);
    this.stateLayout = root.findViewById(R.id.stateLayout);
    this.stateInput = root.findViewById(R.id.stateInput);
    this.streetAddressLayout = root.findViewById(R.id.streetAddressLayout);
    this.streetAddressInput = root.findViewById(R.id.streetAddressInput);
    this.textinputBirthdate = root.findViewById(R.id.textinputBirthdate);
    this.txtLabelUsername = root.findViewById(R.id.txtLabelUsername);
    this.userAccountGroup = root.findViewById(R.id.userAccountGroup);
    this.userEmailAddress = root.findViewById(R.id.userEmailAddress);
    this.workPhoneLayout = root.findViewById(R.id.workPhoneLayout);
    this.workPhoneInput = root.findViewById(R.id.workPhoneInput);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  /**
   * Casts the given view to FrameLayout, so any other root type throws ClassCastException. No
   * inflation happens here, so the view must already contain the layout.
   */
  @NonNull
  public static EditProfileBinding bind(@NonNull View rootView) {
    return new EditProfileBinding((FrameLayout) rootView);
  }
}
