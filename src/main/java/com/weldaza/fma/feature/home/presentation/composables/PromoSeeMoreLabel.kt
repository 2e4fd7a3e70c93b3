package com.weldaza.fma.feature.home.presentation.composables

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.weldaza.akrfitness.R

/**
 * The "see more" button's label. The row scope is unused, and the label is shared through
 * instance.
 */
internal class PromoSeeMoreLabel : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        Text(text = stringResource(R.string.see_more))
    }

    companion object {
        val instance = PromoSeeMoreLabel()
    }
}
