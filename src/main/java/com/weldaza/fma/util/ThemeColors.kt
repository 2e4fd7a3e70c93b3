package com.weldaza.fma.util

import android.graphics.Color
import androidx.core.graphics.ColorUtils

/** Colour arithmetic for views tinted with the studio's colours. */
object ThemeColors {
    /** Black or white, whichever reads better on [background]. */
    @JvmStatic
    fun textColorFor(background: Int): Int =
        if (ColorUtils.calculateLuminance(background) > 0.5) Color.BLACK else Color.WHITE

    /** [color] with its alpha set to [alpha] (0..1). */
    @JvmStatic
    fun withAlpha(color: Int, alpha: Float): Int = ColorUtils.setAlphaComponent(color, (alpha * 255).toInt())
}
