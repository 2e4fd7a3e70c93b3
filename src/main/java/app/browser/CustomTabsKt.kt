/*
 * Styles a Custom Tabs intent builder: its default color scheme gets a toolbar color from the
 * theme's brandColor attribute, and the page title is shown in the toolbar.
 */
package app.browser

import android.content.Context
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import com.weldaza.akrfitness.R
import util.android.resolveThemeColor

internal fun CustomTabsIntent.Builder.applyDefaultStyle(context: Context) = this.apply {
    val colorScheme = CustomTabColorSchemeParams.Builder().apply {
        setToolbarColor(context.resolveThemeColor(R.attr.brandColor))
    }.build()
    // These params are the default scheme, which the library uses when no light- or dark-specific
    // params are set.
    setDefaultColorSchemeParams(colorScheme)
    setShowTitle(true)
}
