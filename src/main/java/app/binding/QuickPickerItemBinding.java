/*
 * Binds a list row with a checkbox and two texts, and can also inflate that row from its layout
 * resource first. inflate builds the view tree, optionally adds it to a parent, and then hands it
 * to bind, which finds the three children and builds the object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.akrfitness.R;

public final class QuickPickerItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox pickerStar;

  @NonNull
  public final TextView pickerSubtitle;

  @NonNull
  public final TextView pickerTitle;

  private QuickPickerItemBinding(@NonNull LinearLayout rootView, @NonNull CheckBox pickerStar,
      @NonNull TextView pickerSubtitle, @NonNull TextView pickerTitle) {
    this.rootView = rootView;
    this.pickerStar = pickerStar;
    this.pickerSubtitle = pickerSubtitle;
    this.pickerTitle = pickerTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuickPickerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching lets the parent supply layout params while
    // leaving the add to the next step. A null parent inflates with no such params.
    View root = inflater.inflate(R.layout.dialog_quick_picker_item, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuickPickerItemBinding bind(@NonNull View rootView) {
    // id holds the view that is looked up, so a missing one can be named in the error
    int id;
    missingId: {
      id = R.id.pickerStar;
      CheckBox pickerStar = ViewBindings.findChildViewById(rootView, id);
      if (pickerStar == null) {
        break missingId;
      }

      id = R.id.pickerSubtitle;
      TextView pickerSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (pickerSubtitle == null) {
        break missingId;
      }

      id = R.id.pickerTitle;
      TextView pickerTitle = ViewBindings.findChildViewById(rootView, id);
      if (pickerTitle == null) {
        break missingId;
      }

      // The root is cast rather than found, so a row root that is not a LinearLayout throws
      // ClassCastException here.
      return new QuickPickerItemBinding((LinearLayout) rootView, pickerStar, pickerSubtitle,
          pickerTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
