package util.android

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.LocaleList
import android.util.TypedValue

import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.FontRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.preference.PreferenceManager

import com.weldaza.akrfitness.R

import java.util.Locale

import logging.Logger
import localization.LocaleUtils

/**
 * Resolve the theme font.
 */
fun Context.getThemeFont(): Typeface? {
    return try {
        ResourcesCompat.getFont(this, resolveThemeFontResource(android.R.attr.fontFamily))
    } catch (e: Exception) {
        null
    }
}

/**
 * Tint the vector drawable with [color] and return null if the drawable could not be loaded.
 */
fun Context.tintedDrawable(@ColorInt color: Int, @DrawableRes drawableRes: Int): Drawable? {
    val drawable: Drawable? = AppCompatResources.getDrawable(this, drawableRes)
    drawable?.apply {
        DrawableCompat.setTint(this, color)
        return this
    }

    return null
}

/**
 * Returns a context configured with the language selected in the preferences.
 */
@Suppress("DEPRECATION")
@SuppressLint("ObsoleteSdkInt")
fun Context.withAppLanguage(): Context {
    val language = PreferenceManager.getDefaultSharedPreferences(this).getString(
            getString(R.string.preference_key_language), "")
    Logger.i("Language selected: %s", language)
    val configuration = Configuration()
    val locale = LocaleUtils.fromLanguage(language)
    Locale.setDefault(locale)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        configuration.setLocales(LocaleList(locale))
    } else {
        configuration.locale = locale
    }

    return createConfigurationContext(configuration)
}

/**
 * Resolve the [colorAttribute] from the current theme.
 */
@ColorInt
fun Context.resolveThemeColor(@AttrRes colorAttribute: Int): Int {
    val color = TypedValue()
    theme.resolveAttribute(colorAttribute, color, true)
    return color.data
}

/**
 * Resolve the font attribute from the attribute identifier in the current theme.
 */
@FontRes
private fun Context.resolveThemeFontResource(fontAttribute: Int): Int {
    val font = TypedValue()
    theme.resolveAttribute(fontAttribute, font, true)
    return font.resourceId
}
