/*
 * Binds a purchase row layout without data binding. bind looks up the date, name and price text
 * views under a given root and wraps them, and getRoot returns that root as a ConstraintLayout.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.akrfitness.R;

public final class PurchaseItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final TextView purchaseDateText;

  @NonNull
  public final TextView purchaseNameText;

  @NonNull
  public final TextView purchasePriceText;

  private PurchaseItemBinding(@NonNull ConstraintLayout rootLayout, @NonNull TextView datePrice,
      @NonNull TextView nameText, @NonNull TextView priceText) {
    this.rootLayout = rootLayout;
    this.purchaseDateText = datePrice;
    this.purchaseNameText = nameText;
    this.purchasePriceText = priceText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static PurchaseItemBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump to one shared error path. id always holds the
    // ID looked up last, so it names the view that was missing.
    missingId: {
      id = R.id.purchaseDate;
      TextView datePrice = ViewBindings.findChildViewById(rootView, id);
      if (datePrice == null) {
        break missingId;
      }

      id = R.id.purchaseName;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.purchasePrice;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other view type throws
      // ClassCastException here.
      return new PurchaseItemBinding((ConstraintLayout) rootView, datePrice, nameText, priceText);
    }
    // Example: if purchaseName is absent, id is R.id.purchaseName at the break, and the message
    // ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
