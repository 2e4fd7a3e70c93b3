package com.weldaza.fma.util

/** Colours the studio's services send, made usable by the app. */
object ThemeColors {
    /** [color] ("RRGGBB" or "#RRGGBB") in the "#RRGGBB" form Color.parseColor reads. */
    @JvmStatic
    fun formatColor(color: String): String = if (color.startsWith("#")) color else "#$color"
}
