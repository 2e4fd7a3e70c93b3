/*
 * Binds a pass information layout built on a constraint layout: a divider, three text views for
 * the pass description, what remains and the renewal date, and a barrier. bind looks each one up
 * among the root's children and returns the binding only when all five are present, throwing
 * otherwise; there is no inflate method here, so the root must come from elsewhere.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.akrfitness.R;

public final class PassInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View dividerView;

  @NonNull
  public final TextView passDescription;

  @NonNull
  public final TextView passRemaining;

  @NonNull
  public final TextView passRenewalDate;

  /**
   * The barrier is a constraint helper that shows no content of its own; it is bound like the
   * other views so code can reach it by field.
   */
  @NonNull
  public final Barrier remainingBarrier;

  private PassInfoBinding(@NonNull ConstraintLayout rootView, @NonNull View dividerView,
      @NonNull TextView passDescription, @NonNull TextView passRemaining,
      @NonNull TextView passRenewalDate, @NonNull Barrier remainingBarrier) {
    this.rootView = rootView;
    this.dividerView = dividerView;
    this.passDescription = passDescription;
    this.passRemaining = passRemaining;
    this.passRenewalDate = passRenewalDate;
    this.remainingBarrier = remainingBarrier;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PassInfoBinding bind(@NonNull View rootView) {
    int id;
    // The checks run in declaration order and stop at the first null, so with several views absent
    // only the first, such as dividerView, is reported.
    missingId: {
      id = R.id.dividerView;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.passDescription;
      TextView passDescription = ViewBindings.findChildViewById(rootView, id);
      if (passDescription == null) {
        break missingId;
      }

      id = R.id.passRemaining;
      TextView passRemaining = ViewBindings.findChildViewById(rootView, id);
      if (passRemaining == null) {
        break missingId;
      }

      id = R.id.passRenewalDate;
      TextView passRenewalDate = ViewBindings.findChildViewById(rootView, id);
      if (passRenewalDate == null) {
        break missingId;
      }

      id = R.id.remainingBarrier;
      Barrier remainingBarrier = ViewBindings.findChildViewById(rootView, id);
      if (remainingBarrier == null) {
        break missingId;
      }

      return new PassInfoBinding((ConstraintLayout) rootView, dividerView, passDescription,
          passRemaining, passRenewalDate, remainingBarrier);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
