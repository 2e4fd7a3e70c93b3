package com.weldaza.fma.feature.home.presentation.composables

import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.weldaza.akrfitness.R

/**
 * A close icon, tinted onPrimary, with the close text for screen readers.
 */
internal class PromoPagerCloseIcon : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Icon(
            imageVector = Icons.Filled.Close,
            contentDescription = stringResource(R.string.close),
            tint = MaterialTheme.colors.onPrimary
        )
    }

    /**
     * One shared instance, so composable content is not rebuilt as a new object each time.
     */
    companion object {
        val instance = PromoPagerCloseIcon()
    }
}
