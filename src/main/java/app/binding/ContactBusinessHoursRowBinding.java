/*
 * Wraps one table row layout and holds its day and hours text views, so callers can set them
 * without repeated lookups. inflate builds the row and hands it to bind, which resolves each child
 * by id and fails fast with the resource name of the first view it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.akrfitness.R;

public final class ContactBusinessHoursRowBinding implements ViewBinding {
  @NonNull
  private final TableRow root;

  @NonNull
  public final TextView dayOfWeekText;

  @NonNull
  public final TextView hoursText;

  @NonNull
  public final TableRow row;

  private ContactBusinessHoursRowBinding(@NonNull TableRow root, @NonNull TableRow row,
      @NonNull TextView dayOfWeekText, @NonNull TextView hoursText) {
    this.root = root;
    this.row = row;
    this.dayOfWeekText = dayOfWeekText;
    this.hoursText = hoursText;
  }

  @Override
  @NonNull
  public TableRow getRoot() {
    return root;
  }

  @NonNull
  public static ContactBusinessHoursRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the row here, so the parent only supplies layout parameters.
    // When attachToParent is true, the row is added just below, and that call needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.contact_business_hours_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactBusinessHoursRowBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so breaking out of this block leaves id naming
    // the missing view. For example, if only the hours view is absent, id holds R.id.hours.
    missingId: {
      // The root itself is the row, so root and row end up as the same TableRow; a root of another
      // type fails here with ClassCastException.
      TableRow row = (TableRow) rootView;
      id = R.id.dayOfWeek;
      TextView dayOfWeekText = ViewBindings.findChildViewById(rootView, id);
      if (dayOfWeekText == null) {
        break missingId;
      }

      id = R.id.hours;
      TextView hoursText = ViewBindings.findChildViewById(rootView, id);
      if (hoursText == null) {
        break missingId;
      }

      return new ContactBusinessHoursRowBinding((TableRow) rootView, row, dayOfWeekText, hoursText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
