/*
 * Draws a full-size centered column with an icon, a message and an optional refresh button. The
 * style's error flag decides their color. The state class carries the text, the style and the
 * optional action.
 */
package com.weldaza.fma.feature.common.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.weldaza.fma.feature.common.composables.style.EmptyErrorStyle

/** An empty or error message, with a refresh action when [refreshText] and [onRefreshPressed] are given. */
data class EmptyErrorViewState(
    val message: String,
    val style: EmptyErrorStyle,
    val refreshText: String? = null,
    val onRefreshPressed: (() -> Unit)? = null,
)

@Composable
fun EmptyErrorView(state: EmptyErrorViewState) {
    /**
     * Errors use the theme's error color and everything else uses onSurface. The icon and the
     * message share this color.
     */
    val color = if (state.style.isError) MaterialTheme.colors.error else MaterialTheme.colors.onSurface
    Column(
        Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The icon has no content description because the message text carries the meaning.
        Icon(painterResource(state.style.icon), contentDescription = null, Modifier.size(48.dp), tint = color)
        Text(state.message, Modifier.padding(top = 16.dp), color = color, textAlign = TextAlign.Center)
        // The button needs both a label and an action; if either one is missing, no button shows.
        if (state.refreshText != null && state.onRefreshPressed != null) {
            TextButton(onClick = state.onRefreshPressed) { Text(state.refreshText) }
        }
    }
}
