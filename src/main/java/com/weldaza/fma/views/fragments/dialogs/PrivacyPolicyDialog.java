/*
 * Shows the privacy notice with two buttons. One opens the page named by
 * R.string.privacy_policy_url in a Custom Tab and leaves the dialog up. The other records
 * acceptance through PrivacyPolicyHelper and then closes the dialog.
 */
package com.weldaza.fma.views.fragments.dialogs;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.fragment.app.DialogFragment;

import com.weldaza.akrfitness.R;
import com.weldaza.fma.util.PrivacyPolicyHelper;

import app.binding.PrivacyDialogBinding;

/**
 * Tells the member how the studio handles their data; closing it records that they have seen it.
 */
public class PrivacyPolicyDialog extends DialogFragment {
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        PrivacyDialogBinding binding = PrivacyDialogBinding.inflate(getLayoutInflater(), null, false);
        binding.viewButton.setOnClickListener(v -> new CustomTabsIntent.Builder().build()
                .launchUrl(requireContext(), Uri.parse(getString(R.string.privacy_policy_url))));
        binding.closeButton.setOnClickListener(v -> {
            PrivacyPolicyHelper.accept(requireContext());
            dismiss();
        });
        // Back and outside taps do not close the dialog, which leaves the close button, and that
        // button records acceptance before dismissing.
        setCancelable(false);
        return new AlertDialog.Builder(requireContext()).setView(binding.getRoot()).create();
    }
}
