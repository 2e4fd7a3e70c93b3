package com.weldaza.fma.core.compose.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import com.weldaza.akrfitness.R

/** The app's Material theme for Compose screens, in the studio's brand colours. */
@Composable
fun AppTheme(content: @Composable () -> Unit) {
    val brand = colorResource(R.color.brandColor)
    MaterialTheme(
        colors = lightColors(primary = brand, primaryVariant = brand, secondary = colorResource(R.color.primaryAction), onPrimary = Color.White),
        content = content,
    )
}
