/*
 * Shows and hides the message item through extension functions on its binding. Every show path
 * goes through the private show, which clears the click listener, cancels any running fade and
 * sets the starting alpha, so showMessageWithAction has to attach its listener after calling it.
 */
package messagelayout

import android.view.View
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import app.binding.MessageItemBinding
import com.weldaza.akrfitness.R
import com.weldaza.fma.core.data.remote.exception.NoNetworkException

/** Hides the message, fading it out when [animate]. */
fun MessageItemBinding.hideMessage(animate: Boolean) {
    // The fade runs only when the view is on screen; withEndAction sets it gone only if the fade
    // ends without being cancelled.
    if (animate && root.isVisible) {
        root.animate().alpha(0f).withEndAction { root.isVisible = false }
    } else {
        root.isVisible = false
    }
    root.setOnClickListener(null)
    root.isClickable = false
}

/** Shows the message [title] and [message] under the form. */
fun MessageItemBinding.showMessage(@StringRes title: Int, @StringRes message: Int) {
    show(root.context.getString(title), root.context.getString(message), animate = false)
}

/** Shows the message [title] and [message]; tapping it runs [onMessageItemClick]. */
fun MessageItemBinding.showMessageWithAction(
    @StringRes title: Int,
    @StringRes message: Int,
    animate: Boolean,
    onMessageItemClick: () -> Unit,
) {
    show(root.context.getString(title), root.context.getString(message), animate)
    root.setOnClickListener { onMessageItemClick() }
}

/** Shows what went wrong with [error]. */
fun MessageItemBinding.showError(error: Throwable) {
    val message = if (error is NoNetworkException) R.string.network_operation_error else R.string.generic_error_message
    show(root.context.getString(R.string.dialog_error_title), root.context.getString(message), animate = false)
}

private fun MessageItemBinding.show(title: String, message: String, animate: Boolean) {
    messageHeader.text = title
    messageSubHeader.text = message
    messageIcon.setImageResource(R.drawable.ic_error)
    // Cleared so a message shown without an action keeps no listener left by an earlier
    // showMessageWithAction.
    root.setOnClickListener(null)
    root.isClickable = false
    // Stops a hide's fade, whose end action would otherwise make this new message gone.
    root.animate().cancel()
    // A hide may have left alpha at 0, so alpha is set to 1 unless the message is fading in.
    root.alpha = if (animate) 0f else 1f
    root.visibility = View.VISIBLE
    if (animate) root.animate().alpha(1f)
}
