/*
 * Binds the location picker screen: a ConstraintLayout root holding a brand image, a picker
 * container, country, state and studio SmartSpinner views, and a save button. The one-argument
 * inflate passes no parent and no attachment to the three-argument form. That form inflates the
 * layout without attaching it, adds the root to the parent when asked, and passes it to bind. bind
 * resolves each child by ID in a fixed order and throws on the first one that is absent, so that
 * order decides which ID the error names.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.akrfitness.R;
import com.weldaza.fma.views.widgets.SmartSpinner;

public final class LocationPickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView brandImage;

  @NonNull
  public final SmartSpinner countrySpinner;

  @NonNull
  public final LinearLayout pickerContainer;

  /**
   * This is the same object as the private root: bind fills it by casting the root view, not by
   * looking up a child.
   */
  @NonNull
  public final ConstraintLayout layoutContainer;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final SmartSpinner stateSpinner;

  @NonNull
  public final SmartSpinner studioSpinner;

  private LocationPickerBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView brandImage,
      @NonNull SmartSpinner countrySpinner, @NonNull LinearLayout pickerContainer,
      @NonNull ConstraintLayout layoutContainer, @NonNull Button saveButton,
      @NonNull SmartSpinner stateSpinner, @NonNull SmartSpinner studioSpinner) {
    this.rootView = rootView;
    this.brandImage = brandImage;
    this.countrySpinner = countrySpinner;
    this.pickerContainer = pickerContainer;
    this.layoutContainer = layoutContainer;
    this.saveButton = saveButton;
    this.stateSpinner = stateSpinner;
    this.studioSpinner = studioSpinner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToParent false, the addView branch never runs, and the caller
    // gets a root that is not attached to any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_location_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationPickerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.brandImage;
      ImageView brandImage = ViewBindings.findChildViewById(rootView, id);
      if (brandImage == null) {
        break missingId;
      }

      // The field names differ from the resource IDs: countrySpinner is found through
      // R.id.country, and the state, studio and saveLocation IDs follow the same pattern below.
      id = R.id.country;
      SmartSpinner countrySpinner = ViewBindings.findChildViewById(rootView, id);
      if (countrySpinner == null) {
        break missingId;
      }

      id = R.id.pickerContainer;
      LinearLayout pickerContainer = ViewBindings.findChildViewById(rootView, id);
      if (pickerContainer == null) {
        break missingId;
      }

      // There is no lookup or null check here because the container is the root itself and cannot
      // be missing, so id keeps the previous ID.
      ConstraintLayout layoutContainer = (ConstraintLayout) rootView;

      id = R.id.saveLocation;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.state;
      SmartSpinner stateSpinner = ViewBindings.findChildViewById(rootView, id);
      if (stateSpinner == null) {
        break missingId;
      }

      id = R.id.studio;
      SmartSpinner studioSpinner = ViewBindings.findChildViewById(rootView, id);
      if (studioSpinner == null) {
        break missingId;
      }

      // The root and layoutContainer receive the same cast reference. A root that is not a
      // ConstraintLayout has already thrown ClassCastException at the earlier cast.
      return new LocationPickerBinding((ConstraintLayout) rootView, brandImage, countrySpinner,
          pickerContainer, layoutContainer, saveButton, stateSpinner, studioSpinner);
    }
    // Only a null lookup reaches this point, and id names the view that failed, for example the
    // country ID when that spinner is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
