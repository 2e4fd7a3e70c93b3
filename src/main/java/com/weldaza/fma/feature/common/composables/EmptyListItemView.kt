/*
 * Shows a caption as full-width body2 text with vertical padding. The caller's modifier comes
 * first, then the width and padding.
 */
package com.weldaza.fma.feature.common.composables

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The row an empty list shows instead of its items. */
@Composable
fun EmptyListItemView(modifier: Modifier = Modifier, caption: String) {
    Text(text = caption, modifier = modifier.fillMaxWidth().padding(vertical = 16.dp), style = MaterialTheme.typography.body2)
}
