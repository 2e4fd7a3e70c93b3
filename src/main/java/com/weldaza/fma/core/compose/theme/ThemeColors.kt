package com.weldaza.fma.core.compose.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** Colours of the app's Compose screens. */
object ThemeColors {
    val primaryText = Color(0xDE000000)
    val disabledText = Color(0x61000000)
    val accent = Color(0xFF3A6EA5)
    val substitute = Color(0xFFC62828)
    val error = Color(0xFFC62828)
    val fullBackground = Color(0xFFFDECEA)
    val fullContent = Color(0xFFC62828)
    val availableBackground = Color(0xFFE8F5E9)
    val availableContent = Color(0xFF2E7D32)

    /** The theme's secondary colour. */
    @Composable
    fun secondary(): Color = MaterialTheme.colors.secondary
}
