/*
 * Renders the class metrics screen's top bar: the metrics title and a back action that the caller
 * supplies.
 */
package com.weldaza.fma.feature.performancemetrics.presentation.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.weldaza.akrfitness.R
import com.weldaza.fma.core.compose.TopAppBar

/**
 * Implements the composable function type, so an instance can fill a scaffold's top-bar slot.
 */
internal class ClassActivityMetricsTopBar(
    val navigateBack: () -> Unit,
    // Change flags of the enclosing scaffold call
    val dirty: Int
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        TopAppBar(
            title = stringResource(id = R.string.metrics),
            navigateBack = navigateBack
        )
    }
}
