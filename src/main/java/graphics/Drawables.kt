package graphics

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

/** The drawable [res] tinted with [color] (a copy: other users of the drawable keep their colour). */
fun Context.tintedDrawable(@ColorInt color: Int, @DrawableRes res: Int): Drawable? =
    ContextCompat.getDrawable(this, res)?.mutate()?.let { DrawableCompat.wrap(it).apply { DrawableCompat.setTint(this, color) } }
