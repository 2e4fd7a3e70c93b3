/*
 * Reads the title, entity and perk from the arguments and asks whether to spend points on the
 * perk, showing the perk's cost, its title and the entity's points. Both buttons forward to the
 * one listener, which tells them apart by the which value, DialogInterface.BUTTON_POSITIVE or
 * BUTTON_NEGATIVE.
 */
package com.weldaza.fma.views.fragments.dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.Html
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.weldaza.akrfitness.R
import com.weldaza.fma.model.PKVEntity
import com.weldaza.fma.model.Perk
import dialog.AlertDialogBuilder

/** Asks the member to confirm spending their points on a perk; [listener] hears the button they chose. */
class RedeemConfirmDialog : DialogFragment() {
    private var listener: DialogInterface.OnClickListener? = null

    @Suppress("DEPRECATION")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val perk = args.getParcelable<Perk>(PERK)!!
        val entity = args.getSerializable(ENTITY) as PKVEntity
        // fromHtml(...).toString() strips the markup from the title, because the message is plain
        // text.
        val title = Html.fromHtml(perk.title).toString()
        return AlertDialogBuilder(requireContext())
            .setTitle(args.getInt(TITLE))
            .setMessage(getString(R.string.pkv_redeem_confirm, perk.points, title, entity.points))
            .setPositiveButton(R.string.pkv_redeem) { dialog, which -> listener?.onClick(dialog, which) }
            .setNegativeButton(R.string.cancel_button) { dialog, which -> listener?.onClick(dialog, which) }
            .create()
    }

    companion object {
        private const val TITLE = "RedeemConfirmDialog.title"
        private const val ENTITY = "RedeemConfirmDialog.entity"
        private const val PERK = "RedeemConfirmDialog.perk"

        @JvmStatic
        fun newInstance(@StringRes title: Int, entity: PKVEntity, perk: Perk, listener: DialogInterface.OnClickListener) =
            RedeemConfirmDialog().apply {
                arguments = bundleOf(TITLE to title, ENTITY to entity, PERK to perk)
                // The listener lives on this instance, not in the arguments, so a recreated dialog
                // has none and its buttons only close it.
                this.listener = listener
            }
    }
}
