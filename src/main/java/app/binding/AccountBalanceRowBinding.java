/*
 * View binding for an account balance row. bind finds the label and amount TextViews under a root
 * and wraps them, and getRoot returns that root. Both children are required, so bind fails at once
 * if either is missing from the layout.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.akrfitness.R;

/** Binding of fragment_profile_wallet_account_balance_row: the account balance's label and amount. */
public final class AccountBalanceRowBinding implements ViewBinding {
    @NonNull private final View rootView;
    @NonNull public final TextView labelText;
    @NonNull public final TextView amountText;

    private AccountBalanceRowBinding(@NonNull View rootView, @NonNull TextView labelText, @NonNull TextView amountText) {
        this.rootView = rootView;
        this.labelText = labelText;
        this.amountText = amountText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static AccountBalanceRowBinding bind(@NonNull View rootView) {
        // id is updated before each lookup, so a failure names the view that was missing. For
        // example, if only the label is found, the message names amountText.
        int id = R.id.labelText;
        TextView labelText = ViewBindings.findChildViewById(rootView, id);
        if (labelText != null) {
            id = R.id.amountText;
            TextView amountText = ViewBindings.findChildViewById(rootView, id);
            if (amountText != null) {
                return new AccountBalanceRowBinding(rootView, labelText, amountText);
            }
        }
        // getResourceName turns the numeric id into a readable resource name for the message.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
