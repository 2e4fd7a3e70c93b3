/*
 * Builds styled two-line text, a thin divider view, and dialog fragments for the card, payment and
 * purchase flows. Each dialog getter first asks the given FragmentManager for a fragment under the
 * tag and only builds a new one when none is found, so a dialog already attached under that tag is
 * reused. Callbacks are attached after that lookup, so they apply to both new and reused dialogs.
 * Card-added and purchase-complete dialogs close themselves after three seconds.
 */
package com.weldaza.fma.util;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.weldaza.akrfitness.R;
import com.weldaza.fma.views.fragments.dialogs.CardAddedDialog;

import java.util.concurrent.TimeUnit;

import dialogs.ActionDialogFragment;

public class DialogFactory {

    /**
     * Styles everything from the newline onward, since spans start at line1.length(). For example,
     * "Total" and "$10" give "Total\n$10" (length 9), and spans cover indices 5 to 9. line1 must
     * be non-null, because its length is read directly. dipValue makes textSize dp rather than
     * pixels. INCLUSIVE_EXCLUSIVE lets text inserted at the span start take the style, but not
     * text at the end.
     */
    public static Spannable createTwoLineSpannable(Context context, String line1, String line2,
                                                   int textSize, boolean dipValue, @ColorRes int colorRes) {
        int color = ContextCompat.getColor(context, colorRes);
        String message = String.format("%s\n%s", line1, line2);
        Spannable span = new SpannableString(message);

        span.setSpan(new AbsoluteSizeSpan(textSize, dipValue),
                line1.length(), span.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(color),
                line1.length(), span.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return span;
    }

    public static View createDivider(Context context) {
        View separator = new View(context);
        // Height 1 is in pixels, so the line stays one physical pixel thick on any screen density.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 1);
        separator.setLayoutParams(params);
        separator.setBackgroundColor(ContextCompat.getColor(context, R.color.grey_5));
        return separator;
    }

    public static ActionDialogFragment getPaymentMethodDialog(FragmentManager fragmentManager,
                                                              boolean mustAddCardIfOnFile, String dialogTag) {
        // The tag must belong only to an ActionDialogFragment, or the cast fails.
        ActionDialogFragment dialog = (ActionDialogFragment) fragmentManager.findFragmentByTag(dialogTag);
        if (dialog == null) {
            dialog = new ActionDialogFragment<>()
                    .title(R.string.please_add_payment_method)
                    .message(mustAddCardIfOnFile ?
                            R.string.add_payment_method_recurring_message :
                            R.string.add_payment_method_message)
                    .cancelable(true)
                    .positiveButton(R.string.button_continue)
                    .negativeButton(android.R.string.cancel)
                    .dialogTag(dialogTag);
        }
        return dialog;
    }

    public static ActionDialogFragment getAddCardDialog(FragmentManager fragmentManager,
                                                        String dialogTag, Boolean shouldSaveCards) {
        ActionDialogFragment dialog = (ActionDialogFragment) fragmentManager.findFragmentByTag(dialogTag);
        if (dialog == null) {
            dialog = new ActionDialogFragment<>()
                    .title(R.string.add_card_info_title)
                    .message(shouldSaveCards ? R.string.save_card_dialog_message : R.string.add_card_info_message)
                    .cancelable(true)
                    .positiveButton(android.R.string.ok)
                    .negativeButtonText(null)
                    .dialogTag(dialogTag);
        }
        return dialog;
    }

    public static CardAddedDialog getCardAddedDialog(FragmentManager fragmentManager,
                                                     String dialogTag, DialogInterface.OnDismissListener onDismissListener) {
        CardAddedDialog dialog = (CardAddedDialog) fragmentManager.findFragmentByTag(dialogTag);
        if (dialog == null) {
            // 2131231116 is a drawable resource id
            dialog = new CardAddedDialog().messageRes(R.string.card_added_message)
                    .icon(R.drawable.ic_card_added, R.color.primaryAction)
                    .autoDismiss(3, TimeUnit.SECONDS);
        }
        // The listener is set even on a reused dialog, so the caller's current listener replaces
        // an earlier one; a null listener leaves any existing one in place.
        if (onDismissListener != null) {
            dialog.setDismissListener(onDismissListener);
        }
        return dialog;
    }

    public static CardAddedDialog getPurchaseCompleteDialog(Context context,
                                                            FragmentManager fragmentManager, String dialogTag,
                                                            DialogInterface.OnDismissListener onDismissListener, String itemPurchased,
                                                            String clientId) {
        CardAddedDialog dialog = (CardAddedDialog) fragmentManager.findFragmentByTag(dialogTag);
        if (dialog == null) {
            // The personalised text is used only when both itemPurchased and clientId are
            // non-null; otherwise the generic completion message is shown.
            String message = (itemPurchased != null && clientId != null)
                    ? context.getString(R.string.product_applied_to_user, itemPurchased, clientId)
                    : context.getString(R.string.purchase_complete_message);
            // 2131231115 is a drawable resource id
            dialog = new CardAddedDialog()
                    .message(message)
                    .icon(R.drawable.ic_purchase_complete, R.color.primaryAction)
                    .autoDismiss(3, TimeUnit.SECONDS);
        }
        // As with the card-added dialog, a non-null listener is attached whether or not the dialog
        // was found by tag.
        if (onDismissListener != null) {
            dialog.setDismissListener(onDismissListener);
        }
        return dialog;
    }

    public static ActionDialogFragment getDialogWithAction(FragmentManager
                                                                   fragmentManager, String dialogTag, @StringRes int message,
                                                           ActionDialogFragment.ActionListener actionListener) {
        ActionDialogFragment dialog =
                (ActionDialogFragment) fragmentManager.findFragmentByTag
                        (dialogTag);
        if (dialog == null) {
            dialog = new ActionDialogFragment<>()
                    .dialogTag(dialogTag)
                    .message(message)
                    .cancelable(true)
                    .positiveButton(android.R.string.ok)
                    .negativeButton(android.R.string.cancel);
        } else {
            // A reused dialog gets the new message, so the same tag can show different text across
            // calls.
            dialog.message(message);
        }
        // Set on both branches, so the listener passed in this call is the one that receives the
        // button actions.
        dialog.setActionListener(actionListener);
        return dialog;
    }
}
