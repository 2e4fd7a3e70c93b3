/*
 * A composable function object that shows the "pricing isn't available" empty state, reading its
 * text through the fragment.
 */
package com.weldaza.fma.feature.buy

import androidx.compose.runtime.Composable
import com.weldaza.akrfitness.R
import com.weldaza.fma.feature.common.composables.EmptyErrorView
import com.weldaza.fma.feature.common.composables.EmptyErrorViewState
import com.weldaza.fma.feature.common.composables.style.EmptyStyle

internal class CategoriesEmptyMessage(
    private val fragment: CategoriesFragment
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Uses EmptyStyle and passes no refresh text or action, unlike CategoriesErrorMessage.
        EmptyErrorView(
            EmptyErrorViewState(
                message = fragment.getString(R.string.pricing_isnt_available),
                style = EmptyStyle,
            )
        )
    }
}
