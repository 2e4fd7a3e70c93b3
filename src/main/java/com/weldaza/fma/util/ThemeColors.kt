package com.weldaza.fma.util

import android.content.Context
import android.graphics.Color
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.core.graphics.ColorUtils
import util.android.resolveThemeColor

/** Colour arithmetic for views: contrast, alpha, darker shades, theme attributes and hex strings. */
object ThemeColors {
    /** Black or white, whichever reads better on [background]. */
    @JvmStatic
    @ColorInt
    fun getContrastingColor(@ColorInt background: Int): Int =
        if (ColorUtils.calculateLuminance(background) > 0.5) Color.BLACK else Color.WHITE

    @JvmStatic @ColorInt fun getContrastColor(@ColorInt background: Int): Int = getContrastingColor(background)

    @JvmStatic @ColorInt fun textColorFor(@ColorInt background: Int): Int = getContrastingColor(background)

    /** [color] a little darker when light, a little lighter when dark (for a pressed or icon shade). */
    @JvmStatic
    @ColorInt
    fun adjustColor(@ColorInt color: Int): Int {
        val hsl = FloatArray(3)
        ColorUtils.colorToHSL(color, hsl)
        hsl[2] = if (hsl[2] > 0.5f) hsl[2] * 0.8f else minOf(1f, hsl[2] * 1.2f + 0.05f)
        return ColorUtils.setAlphaComponent(ColorUtils.HSLToColor(hsl), Color.alpha(color))
    }

    @JvmStatic
    @ColorInt
    fun withAlpha(@ColorInt color: Int, alpha: Float): Int =
        ColorUtils.setAlphaComponent(color, (alpha.coerceIn(0f, 1f) * 255).toInt())

    @JvmStatic
    @ColorInt
    fun resolveColorAttribute(context: Context, @AttrRes attr: Int): Int = context.resolveThemeColor(attr)

    @JvmStatic
    @ColorInt
    fun getThemeColor(context: Context, @AttrRes attr: Int): Int = context.resolveThemeColor(attr)

    /** A hex colour as "#RRGGBB" (adds the missing '#'); black when empty. */
    @JvmStatic
    fun formatColor(color: String?): String = when {
        color.isNullOrBlank() -> "#000000"
        color.startsWith("#") -> color
        else -> "#$color"
    }
}
