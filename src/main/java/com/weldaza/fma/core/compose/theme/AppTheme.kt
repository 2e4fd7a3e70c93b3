package com.weldaza.fma.core.compose.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import com.weldaza.akrfitness.R
import androidx.compose.material3.MaterialTheme as Material3Theme
import androidx.compose.material3.lightColorScheme

/** The studio's brand theme for Compose screens (Material and Material 3 components alike). */
@Composable
fun AppTheme(content: @Composable () -> Unit) {
    val brand = colorResource(R.color.brandColor)
    val onBrand = colorResource(R.color.brandContrastingColor)
    val accent = colorResource(R.color.primaryAction)
    MaterialTheme(colors = lightColors(primary = brand, onPrimary = onBrand, secondary = accent)) {
        Material3Theme(colorScheme = lightColorScheme(primary = brand, onPrimary = onBrand, secondary = accent), content = content)
    }
}

/** Same as [AppTheme]. */
@Composable
fun FmaTheme(content: @Composable () -> Unit) = AppTheme(content)
