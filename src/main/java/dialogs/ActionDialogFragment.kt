/*
 * Stores each builder call in the fragment's arguments Bundle, creating it on first use, and reads
 * the values back in onCreateDialog. The alert it builds has only the parts that were set. Every
 * button shares one click listener that reports the stored tag and which button was pressed. The
 * listener is not kept in the arguments, so it must be set again after the fragment is recreated.
 */
package dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import dialog.AlertDialogBuilder

/**
 * A dialog that asks the member to confirm or decline an action, built fluently
 * (`title`, `message`, buttons, `dialogTag`); its [ActionListener] hears which button was pressed.
 * What it shows is kept in its arguments, so it survives being recreated.
 */
open class ActionDialogFragment<T> : DialogFragment() {
    /** Hears the button the member pressed ([DialogInterface.BUTTON_POSITIVE] or [DialogInterface.BUTTON_NEGATIVE]). */
    fun interface ActionListener {
        fun onAction(dialogTag: String?, which: Int)
    }

    private var actionListener: ActionListener? = null

    /**
     * Creates and attaches an empty Bundle on first use, so builder calls work before any
     * arguments exist.
     */
    private fun args(): Bundle = arguments ?: Bundle().also { arguments = it }

    private fun set(block: Bundle.() -> Unit): ActionDialogFragment<T> = apply { args().block() }

    fun title(@StringRes title: Int) = set { putInt(TITLE, title) }
    fun message(@StringRes message: Int) = set { putInt(MESSAGE, message) }
    fun cancelable(cancelable: Boolean) = set { putBoolean(CANCELABLE, cancelable) }
    fun positiveButton(@StringRes label: Int) = set { putInt(POSITIVE, label) }
    /**
     * negativeButton and negativeButtonText each remove the other's key, so the last call decides
     * which negative label is used.
     */
    fun negativeButton(@StringRes label: Int) = set { putInt(NEGATIVE, label); remove(NEGATIVE_TEXT) }
    fun negativeButtonText(label: String?) = set { remove(NEGATIVE); putString(NEGATIVE_TEXT, label) }
    fun dialogTag(tag: String?) = set { putString(TAG, tag) }

    fun setActionListener(listener: ActionListener?) {
        actionListener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = args()
        // Cancelable defaults to true when cancelable was never called.
        isCancelable = args.getBoolean(CANCELABLE, true)
        val onClick = DialogInterface.OnClickListener { _, which -> actionListener?.onAction(args.getString(TAG), which) }
        return AlertDialogBuilder(requireContext()).apply {
            // A resource id of 0 means the part was never set, so that part is skipped.
            args.getInt(TITLE).takeIf { it != 0 }?.let { setTitle(it) }
            args.getInt(MESSAGE).takeIf { it != 0 }?.let { setMessage(it) }
            args.getInt(POSITIVE).takeIf { it != 0 }?.let { setPositiveButton(it, onClick) }
            args.getInt(NEGATIVE).takeIf { it != 0 }?.let { setNegativeButton(it, onClick) }
            args.getString(NEGATIVE_TEXT)?.let { setNegativeButton(it, onClick) }
        }.create()
    }

    private companion object {
        const val TITLE = "ActionDialogFragment.title"
        const val MESSAGE = "ActionDialogFragment.message"
        const val CANCELABLE = "ActionDialogFragment.cancelable"
        const val POSITIVE = "ActionDialogFragment.positive"
        const val NEGATIVE = "ActionDialogFragment.negative"
        const val NEGATIVE_TEXT = "ActionDialogFragment.negativeText"
        const val TAG = "ActionDialogFragment.tag"
    }
}
