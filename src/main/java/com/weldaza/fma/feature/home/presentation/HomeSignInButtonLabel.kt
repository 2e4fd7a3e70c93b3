/*
 * Supplies the sign-in button's label as a composable object: HomeComposeRootHost invokes it
 * inside BrandButton's row scope, and it draws the localized sign-in text.
 */
package com.weldaza.fma.feature.home.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.weldaza.akrfitness.R

/**
 * Label content of the sign-in BrandButton in HomeFragment.
 */
internal object HomeSignInButtonLabel : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        // Keeps the theme's body1 style and changes only the weight, to medium.
        Text(
            stringResource(R.string.sign_in_text),
            style = MaterialTheme.typography.body1.copy(fontWeight = FontWeight.Medium)
        )
    }
}
