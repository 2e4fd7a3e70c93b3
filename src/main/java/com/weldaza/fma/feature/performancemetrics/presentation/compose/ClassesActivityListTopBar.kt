/*
 * Renders the activity list screen's top bar: the your-activity title and the caller's back
 * action.
 */
package com.weldaza.fma.feature.performancemetrics.presentation.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.weldaza.akrfitness.R
import com.weldaza.fma.core.compose.TopAppBar

/**
 * Implements the composable function type, so an instance can fill a scaffold's top-bar slot.
 */
class ClassesActivityListTopBar(
    private val navigateBack: () -> Unit,
    private val dirty: Int
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        TopAppBar(
            title = stringResource(R.string.your_activity),
            navigateBack = navigateBack
        )
    }
}
