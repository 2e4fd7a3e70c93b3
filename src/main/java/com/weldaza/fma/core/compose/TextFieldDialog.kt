/*
 * Shows an alert dialog for entering text, keeping the typed text in remembered state that starts
 * from the given text, with null treated as empty. A clear icon appears only while the field has
 * text. That icon wraps the same state in TextFieldDialogClearIcon, whose click empties it. Save
 * passes the current text to onConfirm and then calls onDismiss, while Cancel or an outside
 * dismiss only calls onDismiss.
 */
package com.weldaza.fma.core.compose

import androidx.compose.material.AlertDialog
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.weldaza.akrfitness.R

/** A dialog to enter a text: [onConfirm] gets what was typed, [onDismiss] closes it. */
@Composable
fun TextFieldDialog(
    title: String,
    placeholder: String,
    text: String?,
    onDismiss: () -> Unit,
    onConfirm: (String) -> Unit,
) {
    // remember has no key here, so a later change to the text argument does not reset what the
    // member typed while the dialog stays composed.
    val textField = remember { mutableStateOf(text.orEmpty()) }
    // Save calls onConfirm before onDismiss, so the caller gets the text before it closes the
    // dialog.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        text = {
            OutlinedTextField(
                value = textField.value,
                onValueChange = { textField.value = it },
                placeholder = { Text(placeholder) },
                trailingIcon = if (textField.value.isNotEmpty()) ({ TextFieldDialogClearIcon(textField)() }) else null,
            )
        },
        confirmButton = {
            TextButton(onClick = { onConfirm(textField.value); onDismiss() }) { Text(stringResource(R.string.common_save)) }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.common_cancel)) } },
    )
}

/** Clears the dialog's text. */
internal class TextFieldDialogClearAction(private val textField: MutableState<String>) : () -> Unit {
    override fun invoke() {
        // Emptying the shared state recomposes the field as blank and removes the clear icon.
        textField.value = ""
    }
}
