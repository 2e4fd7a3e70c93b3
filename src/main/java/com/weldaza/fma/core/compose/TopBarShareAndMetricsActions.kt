/*
 * Renders the share and metrics icon buttons as a singleton composable function object that takes
 * the actions row's RowScope but does not use it. Both clicks go to the logging handlers declared
 * beside TopBar.
 */
package com.weldaza.fma.core.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.Share
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.weldaza.akrfitness.R

internal object TopBarShareAndMetricsActions : @Composable (RowScope) -> Unit {

    @Composable
    override fun invoke(topBar: RowScope) {
        TopBarAction(TopBarShareClick, Icons.Filled.Share, contentDescription = stringResource(R.string.share))
        // The metrics button shows the Call icon.
        TopBarAction(TopBarMetricsClick, Icons.Filled.Call, contentDescription = stringResource(R.string.metrics))
    }
}
