/*
 * Gives composables the studio's colours, read from the current view theme. AppColors.of resolves
 * each theme attribute into a Compose Color. appColors returns the colours an enclosing AppTheme
 * provides, or else builds them from LocalContext and remembers them. AppTheme provides those
 * colours through LocalAppColors and maps them onto Material colours with the app's typography.
 * The other theme entry points and the small colour functions all go through appColors, so they
 * see the same colours inside or outside an AppTheme.
 */
package com.weldaza.fma.core.compose.theme

import android.content.Context
import androidx.compose.material.Colors
import androidx.compose.material.MaterialTheme
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import com.weldaza.akrfitness.R
import util.android.resolveThemeColor

/** The colours of the studio's theme (the view theme's attributes) that the composables use. */
class AppColors(
    val brand: Color,
    val onBrand: Color,
    val accent: Color,
    val primaryText: Color,
    val secondaryText: Color,
    val error: Color,
    val success: Color,
    val background: Color,
    val surface: Color,
) {
    /**
     * Derived on every read, so it always follows secondaryText. An opaque secondary text colour
     * becomes the same hue at 38% opacity.
     */
    val disabledText: Color get() = secondaryText.copy(alpha = 0.38f)
    /**
     * Same derivation as disabledText: primaryText at 12% opacity.
     */
    val divider: Color get() = primaryText.copy(alpha = 0.12f)

    /**
     * Builds a light Material palette. Primary and its variant share brand, and secondary and its
     * variant share accent. onBrand serves as the content colour on both, while background and
     * surface content use primaryText.
     */
    fun toMaterial(): Colors = lightColors(
        primary = brand, primaryVariant = brand, onPrimary = onBrand, secondary = accent, secondaryVariant = accent,
        onSecondary = onBrand, error = error, background = background, surface = surface,
        onBackground = primaryText, onSurface = primaryText,
    )

    companion object {
        // Resolves every colour once from the given context's theme. success is the exception: it
        // comes from a colour resource rather than a theme attribute. surface is fixed to white
        // whatever the theme says.
        fun of(context: Context) = AppColors(
            brand = Color(context.resolveThemeColor(R.attr.brandColor)),
            onBrand = Color(context.resolveThemeColor(R.attr.brandContrastingColor)),
            accent = Color(context.resolveThemeColor(R.attr.brandColorSecondary)),
            primaryText = Color(context.resolveThemeColor(R.attr.primaryTextColor)),
            secondaryText = Color(context.resolveThemeColor(R.attr.secondaryTextColor)),
            error = Color(context.resolveThemeColor(R.attr.errorTextColor)),
            success = Color(context.getColor(R.color.successAction)),
            background = Color(context.resolveThemeColor(android.R.attr.colorBackground)),
            surface = Color.White,
        )
    }
}

/**
 * The null default lets appColors tell whether an AppTheme sits above it. Being static, a change
 * to the provided value recomposes everything below the provider rather than only the readers.
 */
val LocalAppColors = staticCompositionLocalOf<AppColors?> { null }

/** The app's colours in this composition (from [AppTheme], else from the context's theme). */
@Composable
fun appColors(): AppColors {
    val context = LocalContext.current
    // Outside an AppTheme, the colours are rebuilt only when LocalContext changes, because
    // remember is keyed on the context.
    return LocalAppColors.current ?: remember(context) { AppColors.of(context) }
}

/** Material theme built from the studio's view theme: brand colours, text colours and the app's typography. */
@Composable
fun AppTheme(content: @Composable () -> Unit) {
    // Reading through appColors means a nested AppTheme reuses the outer colours instead of
    // resolving the theme again.
    val colors = appColors()
    CompositionLocalProvider(LocalAppColors provides colors) {
        // Material components inside content take their colours from the same AppColors, through
        // toMaterial.
        MaterialTheme(colors = colors.toMaterial(), typography = getTypography(), content = content)
    }
}

/** [AppTheme] under the name the Book tab uses. */
@Composable
fun FmaTheme(content: @Composable () -> Unit) = AppTheme(content)

/** [AppTheme] for screens hosted in a themed activity (the activity's theme is the context's). */
@Composable
fun ThemeActivityComposeTheme(content: @Composable () -> Unit) = AppTheme(content)

/**
 * Each shortcut reads appColors on every call, and several names lead to one colour. textPrimary,
 * primaryTextColor and titleColor all give primaryText. secondaryColor and accentColor both give
 * accent.
 */
@Composable fun textPrimary(): Color = appColors().primaryText
@Composable fun textSecondary(): Color = appColors().secondaryText
@Composable fun primaryTextColor(): Color = appColors().primaryText
@Composable fun secondaryTextColor(): Color = appColors().secondaryText
@Composable fun titleColor(): Color = appColors().primaryText
@Composable fun secondaryColor(): Color = appColors().accent
@Composable fun accentColor(): Color = appColors().accent
@Composable fun dividerColor(): Color = appColors().divider
