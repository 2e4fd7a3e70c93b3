/*
 * Shows a load failure's message in the error style with a refresh button, as a composable
 * function object that CategoriesErrorMessageContent wraps in the app theme.
 */
package com.weldaza.fma.feature.buy

import androidx.compose.runtime.Composable
import com.weldaza.akrfitness.R
import com.weldaza.fma.feature.common.composables.EmptyErrorView
import com.weldaza.fma.feature.common.composables.EmptyErrorViewState
import com.weldaza.fma.feature.common.composables.style.ErrorStyle

internal class CategoriesErrorMessage(
    private val message: String,
    private val fragment: CategoriesFragment
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Refresh forces a reload, so BuyViewModel's once-per-location guard cannot skip it.
        EmptyErrorView(
            EmptyErrorViewState(
                message = message,
                style = ErrorStyle,
                refreshText = fragment.getString(R.string.refresh),
                onRefreshPressed = CategoriesRefreshAction(fragment),
            )
        )
    }
}
