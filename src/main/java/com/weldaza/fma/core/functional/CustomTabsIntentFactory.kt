/*
 * Builds Custom Tabs intents from one themed context made at construction: each call starts a new
 * builder, runs applyDefaultStyle with that context, then runs the caller's block.
 */
package com.weldaza.fma.core.functional

import android.content.Context
import androidx.annotation.StyleRes
import androidx.appcompat.view.ContextThemeWrapper
import androidx.browser.customtabs.CustomTabsIntent
import app.browser.applyDefaultStyle
import com.weldaza.akrfitness.R

class CustomTabsIntentFactory(
    appContext: Context,
    @StyleRes themeResId: Int = R.style.FitnessBmaTheme
) {
    private val themedContext: ContextThemeWrapper = ContextThemeWrapper(appContext, themeResId)

    fun createIntent(
        builder: CustomTabsIntent.Builder.() -> Unit = {}
    ): CustomTabsIntent {
        val tabsIntentBuilder = CustomTabsIntent.Builder().applyDefaultStyle(themedContext)
        // The caller's block runs after the default styling, so any setting it makes replaces the
        // default one.
        return tabsIntentBuilder.apply(builder).build()
    }
}
