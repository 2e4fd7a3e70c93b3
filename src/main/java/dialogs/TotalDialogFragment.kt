package dialogs

import androidx.annotation.StringRes
import androidx.fragment.app.FragmentManager

/** Explains today's total of a purchase (what is paid now, what is billed later), shown under the tag it was given. */
class TotalDialogFragment<T> : ActionDialogFragment<T>() {
    fun setTag(tag: String) = apply { dialogTag(tag).requireArguments().putString(SHOW_TAG, tag) }

    fun setMessage(@StringRes text: Int) = apply { message(text) }

    fun setPositiveButton(@StringRes label: Int) = apply { positiveButton(label) }

    fun show(manager: FragmentManager) = show(manager, requireArguments().getString(SHOW_TAG))

    private companion object {
        const val SHOW_TAG = "TotalDialogFragment.tag"
    }
}
