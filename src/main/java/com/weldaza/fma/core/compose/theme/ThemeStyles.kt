/*
 * Builds text styles by taking a style from the current MaterialTheme typography and overriding
 * its colour with a ThemeColors role, and its weight where bold is wanted. Both sources are
 * composition locals, so the styles use AppTheme's typography and colours only when called inside
 * an AppTheme; outside one, Material's default typography applies.
 */
package com.weldaza.fma.core.compose.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight

/** The text styles of the app's composables: the theme's typography in the theme's text colours. */
object ThemeStyles {
    @Composable
    fun textStyle(): TextStyle = MaterialTheme.typography.body1.copy(color = ThemeColors.textColor())

    @Composable
    fun valueTextStyle(): TextStyle =
        MaterialTheme.typography.h6.copy(color = ThemeColors.valueTextColor(), fontWeight = FontWeight.Bold)

    @Composable
    fun labelTextStyle(): TextStyle = MaterialTheme.typography.caption.copy(color = ThemeColors.labelTextColor())

    @Composable
    fun classTitle(): TextStyle =
        MaterialTheme.typography.subtitle1.copy(color = ThemeColors.titleTextColor(), fontWeight = FontWeight.Bold)

    @Composable
    fun classDetail(): TextStyle = MaterialTheme.typography.body2.copy(color = ThemeColors.secondaryTextColor())
}
