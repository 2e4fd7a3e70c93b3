/*
 * Draws the Metrics top bar: a TopBar with the metrics title and the shared title-click handler
 * and actions.
 */
package com.weldaza.fma.core.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.weldaza.akrfitness.R

internal object MetricsTopBarContent : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        TopBar(title = stringResource(R.string.metrics), onClick = TopBarTitleClick, actions = TopBarSingletons.actions)
    }
}
