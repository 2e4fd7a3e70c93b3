package errorhandling

import android.app.Activity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.weldaza.akrfitness.R
import com.weldaza.fma.core.data.remote.exception.NoNetworkException
import java.io.IOException

/** Tells the member that an operation failed: a network message for a connection failure, else the generic one. */
object ErrorDialogHelper {
    @JvmStatic
    fun show(activity: Activity?, error: Throwable?) {
        if (activity == null || activity.isFinishing) return
        MaterialAlertDialogBuilder(activity)
            .setMessage(
                if (error is NoNetworkException || error is IOException) R.string.generic_error_message_network_unavailable
                else R.string.generic_error_message
            )
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
