package theme

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.DrawableCompat
import util.android.resolveThemeColor as themeColor

/** The colour the context's theme gives [attr]. */
@ColorInt
fun resolveThemeColor(context: Context, @AttrRes attr: Int): Int = context.themeColor(attr)

/** The drawable [drawableRes] tinted with [color]. */
fun tintedDrawable(context: Context, @ColorInt color: Int, @DrawableRes drawableRes: Int): Drawable? =
    AppCompatResources.getDrawable(context, drawableRes)?.mutate()?.let { drawable ->
        DrawableCompat.wrap(drawable).also { DrawableCompat.setTint(it, color) }
    }
