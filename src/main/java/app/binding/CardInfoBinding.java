/*
 * Holds typed references to the child views of a card-information layout whose root is a
 * ConstraintLayout. The static bind method looks up each required child by ID in a fixed order and
 * builds the object only if every lookup succeeds. If a lookup fails, it throws with the resource
 * name of the first missing ID. All public fields are final and set once in the private
 * constructor, so bind is the only way to obtain an instance here.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.akrfitness.R;

public final class CardInfoBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it already typed as
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Barriers and the Guideline are ConstraintLayout helper views that position their siblings;
   * they are still required, so bind fails on a layout that lacks them.
   */
  @NonNull
  public final Barrier bottomDividerBarrier;

  @NonNull
  public final TextView cardExpirationInfo;

  @NonNull
  public final ImageView cardImage;

  @NonNull
  public final TextView cardLastFourDigits;

  @NonNull
  public final TextView cardSecondaryInfo;

  @NonNull
  public final TextView cardType;

  @NonNull
  public final Barrier expirationBarrier;

  @NonNull
  public final TextView giftCardBalance;

  @NonNull
  public final ImageView graySegments;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final View separatorLine;

  @NonNull
  public final ImageView trashCanImage;

  /**
   * Stores the references without checking them; bind reaches this call only after every lookup
   * returned non-null.
   */
  private CardInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier bottomDividerBarrier, @NonNull TextView cardExpirationInfo,
      @NonNull ImageView cardImage, @NonNull TextView cardLastFourDigits,
      @NonNull TextView cardSecondaryInfo, @NonNull TextView cardType,
      @NonNull Barrier expirationBarrier, @NonNull TextView giftCardBalance,
      @NonNull ImageView graySegments, @NonNull Guideline guideline, @NonNull View separatorLine,
      @NonNull ImageView trashCanImage) {
    this.rootView = rootView;
    this.bottomDividerBarrier = bottomDividerBarrier;
    this.cardExpirationInfo = cardExpirationInfo;
    this.cardImage = cardImage;
    this.cardLastFourDigits = cardLastFourDigits;
    this.cardSecondaryInfo = cardSecondaryInfo;
    this.cardType = cardType;
    this.expirationBarrier = expirationBarrier;
    this.giftCardBalance = giftCardBalance;
    this.graySegments = graySegments;
    this.guideline = guideline;
    this.separatorLine = separatorLine;
    this.trashCanImage = trashCanImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The labeled block lets any failed lookup jump straight past the return to the error path, and
   * later IDs are never looked up. For example, if cardImage is absent, id still holds
   * R.id.cardImage at the break, so the exception names that view.
   */
  @NonNull
  public static CardInfoBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the last attempted ID survives the break and can be
    // reported.
    int id;
    missingId: {
      id = R.id.bottomDividerBarrier;
      Barrier bottomDividerBarrier = ViewBindings.findChildViewById(rootView, id);
      if (bottomDividerBarrier == null) {
        break missingId;
      }

      id = R.id.cardExpirationInfo;
      TextView cardExpirationInfo = ViewBindings.findChildViewById(rootView, id);
      if (cardExpirationInfo == null) {
        break missingId;
      }

      id = R.id.cardImage;
      ImageView cardImage = ViewBindings.findChildViewById(rootView, id);
      if (cardImage == null) {
        break missingId;
      }

      id = R.id.cardLastFourDigits;
      TextView cardLastFourDigits = ViewBindings.findChildViewById(rootView, id);
      if (cardLastFourDigits == null) {
        break missingId;
      }

      id = R.id.cardSecondaryInfo;
      TextView cardSecondaryInfo = ViewBindings.findChildViewById(rootView, id);
      if (cardSecondaryInfo == null) {
        break missingId;
      }

      id = R.id.cardType;
      TextView cardType = ViewBindings.findChildViewById(rootView, id);
      if (cardType == null) {
        break missingId;
      }

      id = R.id.expirationBarrier;
      Barrier expirationBarrier = ViewBindings.findChildViewById(rootView, id);
      if (expirationBarrier == null) {
        break missingId;
      }

      id = R.id.giftCardBalance;
      TextView giftCardBalance = ViewBindings.findChildViewById(rootView, id);
      if (giftCardBalance == null) {
        break missingId;
      }

      id = R.id.graySegments;
      ImageView graySegments = ViewBindings.findChildViewById(rootView, id);
      if (graySegments == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.separatorLine;
      View separatorLine = ViewBindings.findChildViewById(rootView, id);
      if (separatorLine == null) {
        break missingId;
      }

      id = R.id.trashCanImage;
      ImageView trashCanImage = ViewBindings.findChildViewById(rootView, id);
      if (trashCanImage == null) {
        break missingId;
      }

      // The cast is unchecked by the lookups above, so a root that is not a ConstraintLayout fails
      // here with ClassCastException.
      return new CardInfoBinding((ConstraintLayout) rootView, bottomDividerBarrier,
          cardExpirationInfo, cardImage, cardLastFourDigits, cardSecondaryInfo, cardType,
          expirationBarrier, giftCardBalance, graySegments, guideline, separatorLine,
          trashCanImage);
    }
    // Turns the integer ID into its readable resource name, of the form package:type/entry.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing loudly means a caller never receives a partly bound object with null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
