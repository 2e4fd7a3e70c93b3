/*
 * Shows a confirmation built from the fragment's arguments. The chained builder methods store the
 * message, icon and delay in the arguments Bundle, and onCreateDialog reads them into a view with
 * both buttons hidden. onStart and onStop then start and cancel the timer that closes the dialog.
 * Because the settings live in the arguments, they can be read again when the fragment is
 * recreated, while the dismiss listener is held on this instance only.
 */
package com.weldaza.fma.views.fragments.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.weldaza.akrfitness.R;

import java.util.concurrent.TimeUnit;

import app.binding.MessageWithIconBinding;
import dialog.AlertDialogBuilder;

/** A short confirmation (card added, purchase complete): an icon over a message, closing by itself after a while. */
public class CardAddedDialog extends DialogFragment {
    private static final String MESSAGE_RES = "CardAddedDialog.messageRes";
    private static final String MESSAGE = "CardAddedDialog.message";
    private static final String ICON = "CardAddedDialog.icon";
    private static final String ICON_COLOR = "CardAddedDialog.iconColor";
    private static final String DISMISS_AFTER_MS = "CardAddedDialog.dismissAfterMs";

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single Runnable instance, so that removeCallbacks in onStop cancels exactly the post made
     * in onStart.
     */
    private final Runnable autoDismiss = this::dismissAllowingStateLoss;
    @Nullable
    private DialogInterface.OnDismissListener dismissListener;

    /**
     * Creates the arguments on first use, so the builder methods may be called in any order before
     * the dialog is shown.
     */
    private Bundle args() {
        if (getArguments() == null) {
            setArguments(new Bundle());
        }
        return getArguments();
    }

    public CardAddedDialog messageRes(@StringRes int messageRes) {
        args().putInt(MESSAGE_RES, messageRes);
        return this;
    }

    public CardAddedDialog message(String message) {
        args().putString(MESSAGE, message);
        return this;
    }

    public CardAddedDialog icon(@DrawableRes int icon, @ColorRes int color) {
        args().putInt(ICON, icon);
        args().putInt(ICON_COLOR, color);
        return this;
    }

    public CardAddedDialog autoDismiss(long delay, TimeUnit unit) {
        // Stored in milliseconds, so autoDismiss(3, TimeUnit.SECONDS) keeps 3000. A delay of zero
        // or less leaves the dialog open until it is closed by hand.
        args().putLong(DISMISS_AFTER_MS, unit.toMillis(delay));
        return this;
    }

    public void setDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle args = args();
        MessageWithIconBinding binding = MessageWithIconBinding.inflate(LayoutInflater.from(requireContext()), null, false);
        String message = args.getString(MESSAGE);
        // A plain message wins over a resource. A resource id of 0 means none was set, which
        // leaves message null and the text empty.
        if (message == null && args.getInt(MESSAGE_RES) != 0) {
            message = getString(args.getInt(MESSAGE_RES));
        }
        binding.message.setText(message);
        // An icon of 0 means no icon is shown. The colour falls back to R.color.primaryAction when
        // none is stored.
        if (args.getInt(ICON) != 0) {
            binding.icon.setImageResource(args.getInt(ICON));
            binding.icon.setColorFilter(ContextCompat.getColor(requireContext(), args.getInt(ICON_COLOR, R.color.primaryAction)));
        }
        binding.primaryButton.setVisibility(android.view.View.GONE);
        binding.secondaryButton.setVisibility(android.view.View.GONE);
        return new AlertDialogBuilder(requireContext()).setView(binding.getRoot()).create();
    }

    @Override
    public void onStart() {
        super.onStart();
        long delay = args().getLong(DISMISS_AFTER_MS, 0);
        if (delay > 0) {
            // Each start posts the full delay anew. A dialog that is stopped and started again,
            // for example when the app goes to the background and back, waits the whole delay from
            // the restart.
            handler.postDelayed(autoDismiss, delay);
        }
    }

    @Override
    public void onStop() {
        handler.removeCallbacks(autoDismiss);
        super.onStop();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }
}
