/*
 * Describes the error dialogs the app can show. Each case supplies a title resource plus either a
 * message resource or a literal message string.
 */
package com.weldaza.fma.core.compose

import androidx.annotation.StringRes
import com.weldaza.akrfitness.R

sealed class ErrorDialogInfo(
    @StringRes val titleRes: Int? = null,
    @StringRes val messageRes: Int? = null,
    val title: String = "",
    val message: String = "",
) {
    object NetworkError :
        ErrorDialogInfo(titleRes = R.string.dialog_error_title, messageRes = R.string.network_operation_error)

    /**
     * Only this case carries text built at runtime, so its messageRes stays null.
     */
    class MessageError(message: String) :
        ErrorDialogInfo(titleRes = R.string.dialog_error_title, message = message)

    object GenericError :
        ErrorDialogInfo(titleRes = R.string.dialog_error_title, messageRes = R.string.generic_error_message)
}
