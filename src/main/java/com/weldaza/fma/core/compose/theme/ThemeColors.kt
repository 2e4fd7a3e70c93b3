/*
 * Names colours by the role they play on screen and maps each role onto one of the AppColors.
 * Screens choose a colour by meaning while the value still comes from the studio's view theme
 * through appColors. Every property and function reads appColors where it is called, so it can
 * only be used during composition. Many roles share one colour; for example, error, sale and
 * substitute all give the theme's error colour. The favourite colour is the only one fixed in code
 * and unaffected by the theme.
 */
package com.weldaza.fma.core.compose.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** The named colours of the app's composables, taken from the studio's theme ([appColors]). */
object ThemeColors {
    /**
     * A constant colour returned by both favorite and favoriteColor, identical in every studio
     * theme.
     */
    private val favoriteRed = Color(0xFFE53935)

    val accent: Color @Composable get() = appColors().accent
    val primary: Color @Composable get() = appColors().brand
    val secondary: Color @Composable get() = appColors().accent
    val error: Color @Composable get() = appColors().error
    val sale: Color @Composable get() = appColors().error
    val substitute: Color @Composable get() = appColors().error
    val favorite: Color @Composable get() = favoriteRed
    val primaryText: Color @Composable get() = appColors().primaryText
    val disabledText: Color @Composable get() = appColors().disabledText
    val captionText: Color @Composable get() = appColors().secondaryText
    val subtitleColor: Color @Composable get() = appColors().secondaryText
    val titleColor: Color @Composable get() = appColors().primaryText
    val iconTint: Color @Composable get() = appColors().secondaryText
    val iconBackground: Color @Composable get() = appColors().divider
    val cardBackground: Color @Composable get() = appColors().surface
    val primaryButtonTextColor: Color @Composable get() = appColors().onBrand
    val secondaryButtonColor: Color @Composable get() = appColors().brand
    /**
     * Availability badges tint their background with the content colour at 12% opacity. The full
     * state mirrors this with error, so each badge's text sits over a faint wash of its own
     * colour.
     */
    val availableBackground: Color @Composable get() = appColors().success.copy(alpha = 0.12f)
    val availableContent: Color @Composable get() = appColors().success
    val fullBackground: Color @Composable get() = appColors().error.copy(alpha = 0.12f)
    val fullContent: Color @Composable get() = appColors().error

    /**
     * The function forms return the same values as the properties of the same name; the remaining
     * functions read appColors directly.
     */
    @Composable fun accent(): Color = accent
    @Composable fun secondary(): Color = secondary
    @Composable fun iconTint(): Color = iconTint
    @Composable fun titleColor(): Color = titleColor
    @Composable fun cardBackground(): Color = cardBackground
    @Composable fun cardText(): Color = appColors().primaryText
    @Composable fun titleTextColor(): Color = appColors().primaryText
    @Composable fun primaryTextColor(): Color = appColors().primaryText
    @Composable fun secondaryTextColor(): Color = appColors().secondaryText
    @Composable fun textColor(): Color = appColors().primaryText
    @Composable fun bodyColor(): Color = appColors().primaryText
    @Composable fun bodyText(): Color = appColors().primaryText
    @Composable fun labelTextColor(): Color = appColors().secondaryText
    @Composable fun valueTextColor(): Color = appColors().primaryText
    @Composable fun onSurface(): Color = appColors().primaryText
    @Composable fun border(): Color = appColors().divider
    @Composable fun divider(): Color = appColors().divider
    @Composable fun buttonColor(): Color = appColors().brand
    @Composable fun failureTint(): Color = appColors().error
    @Composable fun favoriteColor(): Color = favoriteRed
    /**
     * Brand at 8% opacity, a lighter wash than the 12% badge backgrounds.
     */
    @Composable fun highlightBackgroundColor(): Color = appColors().brand.copy(alpha = 0.08f)
    /**
     * Unselected items use surface with primaryText. Selected text uses onBrand, the colour meant
     * to contrast with a brand-coloured background.
     */
    @Composable fun unselectedBackground(): Color = appColors().surface
    @Composable fun selectedText(): Color = appColors().onBrand
    @Composable fun unselectedText(): Color = appColors().primaryText
}
