/*
 * Draws a raised, full-width card holding a message from an EmptyCardState and one or two text
 * buttons wired to that state's actions.
 */
package com.weldaza.fma.feature.common.composables

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** A card with a message and the actions of [state]. */
@Composable
fun MessageCardView(modifier: Modifier = Modifier, state: EmptyCardState) {
    Card(modifier = modifier.fillMaxWidth(), elevation = 2.dp) {
        Column(Modifier.padding(16.dp)) {
            Text(text = state.message, style = MaterialTheme.typography.body1)
            // This button is stacked under the message in the column, and a tap calls
            // onPrimaryAction directly.
            TextButton(onClick = state.onPrimaryAction) { Text(state.primaryActionText) }
            // The second button appears only when secondaryActionText is non-null. Otherwise
            // onSecondaryAction is never attached to anything.
            state.secondaryActionText?.let { text ->
                TextButton(onClick = state.onSecondaryAction) { Text(text) }
            }
        }
    }
}
