/*
 * Draws a flat, one-line top app bar in the theme's primary color, with the title text in
 * onPrimary and a navigation icon button whose click handler PromoPagerCloseAction builds from
 * onClose.
 */
package com.weldaza.fma.feature.home.presentation.composables

import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.weldaza.akrfitness.R

/**
 * The handler is keyed on onClose through remember, so it is rebuilt only when a different
 * callback is passed. With the empty default title, the bar shows no text.
 */
@Composable
fun promoPagerToolbar(title: String = "", onClose: () -> Unit = {}) {
    // A title longer than one line is cut off with an ellipsis instead of wrapping. Elevation 0
    // drops the shadow.
    TopAppBar(
        title = {
            Text(
                text = title,
                color = MaterialTheme.colors.onPrimary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        },
        navigationIcon = {
            IconButton(
                onClick = remember(onClose) { PromoPagerCloseAction(onClose) },
                content = { PromoPagerCloseIcon.instance() }
            )
        },
        backgroundColor = MaterialTheme.colors.primary,
        elevation = 0.dp
    )
}

/**
 * Uses the default no-op onClose, so taps do nothing in the preview.
 */
@Preview
@Composable
fun promoPagerToolbarPreview() = promoPagerToolbar(title = stringResource(R.string.promotions))
