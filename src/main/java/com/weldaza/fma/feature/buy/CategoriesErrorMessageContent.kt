package com.weldaza.fma.feature.buy

import androidx.compose.runtime.Composable
import com.weldaza.fma.core.compose.theme.AppTheme

/** The error state's content: [message] with a refresh action, in the app's theme. */
internal class CategoriesErrorMessageContent(
    private val message: String,
    private val fragment: CategoriesFragment,
) : @Composable () -> Unit {
    /**
     * Wrapped in AppTheme here because CategoriesErrorMessage does not apply a theme itself.
     */
    @Composable
    override fun invoke() = AppTheme { CategoriesErrorMessage(message, fragment)() }
}

/** Refresh pressed: loads the categories again. */
internal class CategoriesRefreshAction(private val fragment: CategoriesFragment) : () -> Unit {
    override fun invoke() = fragment.buyViewModel.loadBuyScreenData(true)
}
