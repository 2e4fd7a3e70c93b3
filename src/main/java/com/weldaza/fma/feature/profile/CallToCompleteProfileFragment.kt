package com.weldaza.fma.feature.profile

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.weldaza.akrfitness.R

/**
 * Booking or buying needs profile details only the studio can fill in: asks the member to call the studio
 * (arguments `rawPhoneNumber`, `displayPhoneNumber`, `action`).
 */
class CallToCompleteProfileFragment : DialogFragment() {
    /** What the member was doing when their profile turned out incomplete. */
    enum class Action { BOOK, BUY }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val rawPhoneNumber = args.getString("rawPhoneNumber")
        val displayPhoneNumber = args.getString("displayPhoneNumber") ?: rawPhoneNumber
        val action = args.getSerializable("action") as Action
        val message = getString(
            if (action == Action.BOOK) R.string.call_to_complete_profile_book_message else R.string.call_to_complete_profile_buy_message,
        )
        val builder = MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.call_to_complete_profile_title)
            .setMessage(displayPhoneNumber?.let { "$message\n\n$it" } ?: message)
            .setNegativeButton(R.string.dismiss, null)
        if (!rawPhoneNumber.isNullOrBlank()) {
            builder.setPositiveButton(R.string.call_menu_title) { _, _ ->
                startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$rawPhoneNumber")))
            }
        }
        return builder.create()
    }
}
