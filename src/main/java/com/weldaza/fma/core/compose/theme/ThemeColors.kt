package com.weldaza.fma.core.compose.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** The colours of the app's Compose screens, derived from the Material theme. */
object ThemeColors {
    val primary: Color @Composable get() = MaterialTheme.colors.onSurface
    val secondary: Color @Composable get() = MaterialTheme.colors.onSurface.copy(alpha = 0.6f)
    val favorite: Color @Composable get() = MaterialTheme.colors.primary
    val captionText: Color @Composable get() = MaterialTheme.colors.onSurface.copy(alpha = 0.87f)

    @Composable
    fun onSurface(): Color = MaterialTheme.colors.onSurface

    @Composable
    fun labelTextColor(): Color = MaterialTheme.colors.onSurface.copy(alpha = 0.6f)

    @Composable
    fun primaryTextColor(): Color = primary

    @Composable
    fun secondaryTextColor(): Color = secondary

    @Composable
    fun highlightBackgroundColor(): Color = MaterialTheme.colors.primary.copy(alpha = 0.12f)

    @Composable
    fun favoriteColor(): Color = favorite
}

@Composable
fun accentColor(): Color = MaterialTheme.colors.primary

@Composable
fun primaryTextColor(): Color = ThemeColors.primaryTextColor()

@Composable
fun secondaryTextColor(): Color = ThemeColors.secondaryTextColor()
