/*
 * Draws the clear icon of TextFieldDialog as a composable function object bound to the dialog's
 * text state. Clicking the icon runs a TextFieldDialogClearAction that empties that state.
 */
package com.weldaza.fma.core.compose

import androidx.compose.foundation.clickable
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Cancel
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.weldaza.akrfitness.R

internal class TextFieldDialogClearIcon(
    private val textField: MutableState<String>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The click action is remembered with textField as its key, so recompositions reuse one
        // action until the state object changes.
        Icon(
            imageVector = Icons.Outlined.Cancel,
            contentDescription = stringResource(R.string.clear_accessibility),
            modifier = Modifier.clickable(
                onClick = remember(textField) { TextFieldDialogClearAction(textField) }
            )
        )
    }
}
