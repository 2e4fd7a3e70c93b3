/*
 * Holds typed references to the views of one class-list item layout whose root is a LinearLayout.
 * The static bind method looks up each required child by resource id in a fixed order. It then
 * either passes all of them to the private constructor or throws an exception naming the first id
 * it could not find. getRoot and the container field both return the view that was passed to bind.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.akrfitness.R;

public final class ClassItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout checkInBox;

  @NonNull
  public final ImageView checkInIcon;

  @NonNull
  public final TextView classDate;

  @NonNull
  public final TextView classInstructor;

  @NonNull
  public final TextView classLengthSpacesLeft;

  @NonNull
  public final TextView className;

  @NonNull
  public final TextView classRoom;

  @NonNull
  public final TextView classTime;

  @NonNull
  public final TextView classType;

  @NonNull
  public final LinearLayout instructorInfo;

  @NonNull
  public final ImageView instructorPic;

  /**
   * Not a child view: bind casts rootView a second time, so container and getRoot() are the same
   * object.
   */
  @NonNull
  public final LinearLayout container;

  /**
   * Private, so instances come only from bind, after every lookup has returned non-null.
   */
  private ClassItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout checkInBox,
      @NonNull ImageView checkInIcon, @NonNull TextView classDate,
      @NonNull TextView classInstructor, @NonNull TextView classLengthSpacesLeft,
      @NonNull TextView className, @NonNull TextView classRoom, @NonNull TextView classTime,
      @NonNull TextView classType, @NonNull LinearLayout instructorInfo,
      @NonNull ImageView instructorPic, @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.checkInBox = checkInBox;
    this.checkInIcon = checkInIcon;
    this.classDate = classDate;
    this.classInstructor = classInstructor;
    this.classLengthSpacesLeft = classLengthSpacesLeft;
    this.className = className;
    this.classRoom = classRoom;
    this.classTime = classTime;
    this.classType = classType;
    this.instructorInfo = instructorInfo;
    this.instructorPic = instructorPic;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Precondition: rootView must be a LinearLayout. If it is not, the casts below throw
   * ClassCastException, but only after every lookup has succeeded.
   */
  @NonNull
  public static ClassItemBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id for the error message.
    int id;
    // Each null check breaks out of this labeled block to the shared throw below, with id still
    // holding the lookup that failed. For example, if classDate is absent, checkInBox and
    // checkInIcon were found, id equals R.id.classDate, and the message names that resource. When
    // several views are missing, the first one in this sequence is reported.
    missingId: {
      id = R.id.checkInBox;
      LinearLayout checkInBox = ViewBindings.findChildViewById(rootView, id);
      if (checkInBox == null) {
        break missingId;
      }

      id = R.id.checkInIcon;
      ImageView checkInIcon = ViewBindings.findChildViewById(rootView, id);
      if (checkInIcon == null) {
        break missingId;
      }

      id = R.id.classDate;
      TextView classDate = ViewBindings.findChildViewById(rootView, id);
      if (classDate == null) {
        break missingId;
      }

      // Id spellings differ from field names here (class_instructor, and later instructor_info and
      // instructor_pic), so search by the R.id name, not the field name.
      id = R.id.class_instructor;
      TextView classInstructor = ViewBindings.findChildViewById(rootView, id);
      if (classInstructor == null) {
        break missingId;
      }

      id = R.id.classLengthSpacesLeft;
      TextView classLengthSpacesLeft = ViewBindings.findChildViewById(rootView, id);
      if (classLengthSpacesLeft == null) {
        break missingId;
      }

      id = R.id.className;
      TextView className = ViewBindings.findChildViewById(rootView, id);
      if (className == null) {
        break missingId;
      }

      id = R.id.classRoom;
      TextView classRoom = ViewBindings.findChildViewById(rootView, id);
      if (classRoom == null) {
        break missingId;
      }

      id = R.id.classTime;
      TextView classTime = ViewBindings.findChildViewById(rootView, id);
      if (classTime == null) {
        break missingId;
      }

      id = R.id.classType;
      TextView classType = ViewBindings.findChildViewById(rootView, id);
      if (classType == null) {
        break missingId;
      }

      id = R.id.instructor_info;
      LinearLayout instructorInfo = ViewBindings.findChildViewById(rootView, id);
      if (instructorInfo == null) {
        break missingId;
      }

      id = R.id.instructor_pic;
      ImageView instructorPic = ViewBindings.findChildViewById(rootView, id);
      if (instructorPic == null) {
        break missingId;
      }

      LinearLayout container = (LinearLayout) rootView;

      return new ClassItemBinding((LinearLayout) rootView, checkInBox, checkInIcon, classDate,
          classInstructor, classLengthSpacesLeft, className, classRoom, classTime, classType,
          instructorInfo, instructorPic, container);
    }
    // Converts the numeric id into its full resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here keeps bind's @NonNull return contract instead of returning a partly filled
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
