/*
 * Builds typed references to every child view of one class-slot row laid out in a
 * ConstraintLayout. The static bind method looks up each child under the given root by resource
 * id, one after another, and passes them all to the private constructor. The resulting final
 * fields and getRoot give callers direct access without further lookups. If any required child is
 * absent, bind throws a NullPointerException naming the first absent id instead of returning a
 * partly filled object.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.akrfitness.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

/**
 * Instances come only from bind, because the constructor is private, so every field is set once
 * and refers to a view found under the same root.
 */
public final class ClassSlotBinding implements ViewBinding {
  /**
   * Holds the exact view passed to bind, cast to ConstraintLayout, and is exposed through getRoot.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final Barrier actionsBarrier;

  @NonNull
  public final Barrier bottomDividerBarrier;

  @NonNull
  public final TextView className;

  @NonNull
  public final TextView duration;

  /**
   * Filled from the view whose id is R.id.guideline, so the field name and the resource id do not
   * match; search the layout for guideline, not guidelineBarrier.
   */
  @NonNull
  public final Barrier guidelineBarrier;

  @NonNull
  public final TextView locationName;

  @NonNull
  public final CircularProgressIndicator primaryProgressBar;

  @NonNull
  public final MaterialButton secondaryAction;

  @NonNull
  public final CircularProgressIndicator secondaryProgressBar;

  @NonNull
  public final ImageView spotIcon;

  @NonNull
  public final TextView spotName;

  @NonNull
  public final TextView staffName;

  @NonNull
  public final TextView staffSubstituteLabel;

  @NonNull
  public final TextView startDate;

  @NonNull
  public final TextView startTime;

  @NonNull
  public final TextView timeZone;

  @NonNull
  public final TextView waitlistLabel;

  @NonNull
  public final TextView waitlistPosition;

  /**
   * Stores each argument unchanged and performs no checks of its own; bind has already ensured
   * that none of them is null.
   */
  private ClassSlotBinding(@NonNull ConstraintLayout root, @NonNull Button actionButton,
      @NonNull Barrier actionsBarrier, @NonNull Barrier bottomDividerBarrier,
      @NonNull TextView className, @NonNull TextView duration, @NonNull Barrier guidelineBarrier,
      @NonNull TextView locationName, @NonNull CircularProgressIndicator primaryProgressBar,
      @NonNull MaterialButton secondaryAction,
      @NonNull CircularProgressIndicator secondaryProgressBar, @NonNull ImageView spotIcon,
      @NonNull TextView spotName, @NonNull TextView staffName,
      @NonNull TextView staffSubstituteLabel, @NonNull TextView startDate,
      @NonNull TextView startTime, @NonNull TextView timeZone, @NonNull TextView waitlistLabel,
      @NonNull TextView waitlistPosition) {
    this.root = root;
    this.actionButton = actionButton;
    this.actionsBarrier = actionsBarrier;
    this.bottomDividerBarrier = bottomDividerBarrier;
    this.className = className;
    this.duration = duration;
    this.guidelineBarrier = guidelineBarrier;
    this.locationName = locationName;
    this.primaryProgressBar = primaryProgressBar;
    this.secondaryAction = secondaryAction;
    this.secondaryProgressBar = secondaryProgressBar;
    this.spotIcon = spotIcon;
    this.spotName = spotName;
    this.staffName = staffName;
    this.staffSubstituteLabel = staffSubstituteLabel;
    this.startDate = startDate;
    this.startTime = startTime;
    this.timeZone = timeZone;
    this.waitlistLabel = waitlistLabel;
    this.waitlistPosition = waitlistPosition;
  }

  /**
   * Returns the same root instance on every call, never a copy or a new lookup.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * The precondition is that rootView itself is a ConstraintLayout containing all twenty listed
   * ids; children are searched beneath rootView in the fixed order below.
   */
  @NonNull
  public static ClassSlotBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup failed; the error message at the end reads it.
    int id;
    // Any break leaves this block and skips the return, falling through to the exception code, so
    // a successful lookup of every child is the only path that produces a binding.
    missingId: {
      id = R.id.actionButton;
      // The order of these lookups decides which id is reported: if both spot_icon and staffName
      // were absent, the loop stops at spot_icon and never tries staffName.
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.actionsBarrier;
      Barrier actionsBarrier = ViewBindings.findChildViewById(rootView, id);
      if (actionsBarrier == null) {
        break missingId;
      }

      id = R.id.bottomDividerBarrier;
      Barrier bottomDividerBarrier = ViewBindings.findChildViewById(rootView, id);
      if (bottomDividerBarrier == null) {
        break missingId;
      }

      id = R.id.className;
      TextView className = ViewBindings.findChildViewById(rootView, id);
      if (className == null) {
        break missingId;
      }

      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      // The id here is guideline, while the local and field use guidelineBarrier.
      id = R.id.guideline;
      Barrier guidelineBarrier = ViewBindings.findChildViewById(rootView, id);
      if (guidelineBarrier == null) {
        break missingId;
      }

      id = R.id.locationName;
      TextView locationName = ViewBindings.findChildViewById(rootView, id);
      if (locationName == null) {
        break missingId;
      }

      id = R.id.primary_progress_bar;
      CircularProgressIndicator primaryProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (primaryProgressBar == null) {
        break missingId;
      }

      id = R.id.secondary_action;
      MaterialButton secondaryAction = ViewBindings.findChildViewById(rootView, id);
      if (secondaryAction == null) {
        break missingId;
      }

      id = R.id.secondary_progress_bar;
      CircularProgressIndicator secondaryProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (secondaryProgressBar == null) {
        break missingId;
      }

      id = R.id.spot_icon;
      ImageView spotIcon = ViewBindings.findChildViewById(rootView, id);
      if (spotIcon == null) {
        break missingId;
      }

      id = R.id.spot_name;
      TextView spotName = ViewBindings.findChildViewById(rootView, id);
      if (spotName == null) {
        break missingId;
      }

      id = R.id.staffName;
      TextView staffName = ViewBindings.findChildViewById(rootView, id);
      if (staffName == null) {
        break missingId;
      }

      id = R.id.staffSubstituteLabel;
      TextView staffSubstituteLabel = ViewBindings.findChildViewById(rootView, id);
      if (staffSubstituteLabel == null) {
        break missingId;
      }

      id = R.id.startDate;
      TextView startDate = ViewBindings.findChildViewById(rootView, id);
      if (startDate == null) {
        break missingId;
      }

      id = R.id.startTime;
      TextView startTime = ViewBindings.findChildViewById(rootView, id);
      if (startTime == null) {
        break missingId;
      }

      id = R.id.timeZone;
      TextView timeZone = ViewBindings.findChildViewById(rootView, id);
      if (timeZone == null) {
        break missingId;
      }

      id = R.id.waitlistLabel;
      TextView waitlistLabel = ViewBindings.findChildViewById(rootView, id);
      if (waitlistLabel == null) {
        break missingId;
      }

      id = R.id.waitlistPosition;
      TextView waitlistPosition = ViewBindings.findChildViewById(rootView, id);
      if (waitlistPosition == null) {
        break missingId;
      }

      // The cast happens only after all children are found, so a root that is not a
      // ConstraintLayout fails with ClassCastException rather than the missing-view error.
      return new ClassSlotBinding((ConstraintLayout) rootView, actionButton, actionsBarrier,
          bottomDividerBarrier, className, duration, guidelineBarrier, locationName,
          primaryProgressBar, secondaryAction, secondaryProgressBar, spotIcon, spotName, staffName,
          staffSubstituteLabel, startDate, startTime, timeZone, waitlistLabel, waitlistPosition);
    }
    // getResourceName gives the full package:type/entry form of the failed id, which makes the
    // absent view easy to find in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing loudly here means callers never receive a binding with a null field, which keeps the
    // @NonNull annotations on the fields true.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
