/*
 * Provides the app's top bars and their icon buttons as thin wrappers. Every action overload
 * forwards to TopBarAction, which tints its icon with the theme's onPrimary colour. Every title
 * overload forwards to TopBar, which puts a back arrow in the navigation slot. The content
 * overload hands a raw row straight to the Material bar. TopBarSingletons.actions draws the share
 * and metrics buttons, whose clicks only log.
 */
package com.weldaza.fma.core.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import com.weldaza.akrfitness.R
import logging.Logger
import androidx.compose.material.TopAppBar as MaterialTopAppBar

/** An icon button of a top bar. */
@Composable
fun TopBarAction(onClick: () -> Unit, imageVector: ImageVector, contentDescription: String) {
    IconButton(onClick = onClick) {
        Icon(imageVector = imageVector, contentDescription = contentDescription, tint = MaterialTheme.colors.onPrimary)
    }
}

/** [TopBarAction] under the names the filter menu item uses. */
@Composable
fun TopAppBar(onClick: () -> Unit, imageVector: ImageVector, contentDescription: String) =
    TopBarAction(onClick, imageVector, contentDescription)

/**
 * The two TopAppBarAction overloads differ only in parameter order, so a call resolves by argument
 * types or names.
 */
@Composable
fun TopAppBarAction(icon: ImageVector, contentDescription: String, onClick: () -> Unit) =
    TopBarAction(onClick, icon, contentDescription)

@Composable
fun TopAppBarAction(imageVector: ImageVector, onClick: () -> Unit, contentDescription: String) =
    TopBarAction(onClick, imageVector, contentDescription)

/** A top bar with a title that can be clicked, and [actions] at its end. */
@Composable
fun TopBar(title: String, onClick: () -> Unit, actions: @Composable RowScope.() -> Unit) {
    // onClick is wired to the back button in the navigation slot, and the title is plain Text with
    // no click handler.
    MaterialTopAppBar(title = { Text(title) }, navigationIcon = { BackButton(onClick) }, actions = actions)
}

/** A top bar with a back button, a title and [actions]. */
@Composable
fun TopAppBar(title: String, onBackPressed: () -> Unit, actions: @Composable RowScope.() -> Unit = {}) =
    TopBar(title, onBackPressed, actions)

/**
 * Passes empty actions, so the bar shows only the back button and the title.
 */
@Composable
fun TopAppBar(title: String, navigateBack: () -> Unit) = TopBar(title, navigateBack) {}

/**
 * Hands the whole row to content, with no title or navigation icon added.
 */
@Composable
fun TopAppBar(content: @Composable RowScope.() -> Unit) = MaterialTopAppBar(content = content)

@Composable
fun AppTopAppBar(titleText: String, onBack: () -> Unit, actions: @Composable RowScope.() -> Unit = {}) =
    TopBar(titleText, onBack, actions)

@Composable
private fun BackButton(onClick: () -> Unit) {
    IconButton(onClick = onClick) {
        // The AutoMirrored arrow flips in right-to-left layouts.
        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.navigate_up))
    }
}

/**
 * Each of these three click handlers only writes a debug log line.
 */
internal val TopBarShareClick: () -> Unit = { Logger.d("Top bar: share") }
internal val TopBarMetricsClick: () -> Unit = { Logger.d("Top bar: metrics") }
internal val TopBarTitleClick: () -> Unit = { Logger.d("Top bar: title") }

internal object TopBarSingletons {
    /**
     * Here this is the RowScope of the bar's actions row, passed on as the invoke argument.
     */
    val actions: @Composable RowScope.() -> Unit = { TopBarShareAndMetricsActions(this) }
}
