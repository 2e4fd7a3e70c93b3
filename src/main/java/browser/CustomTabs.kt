package browser

import android.content.Context
import androidx.browser.customtabs.CustomTabsIntent
import app.browser.applyDefaultStyle

/** A Custom Tab in the studio's brand colour, with the page title shown. */
fun CustomTabsIntent.Builder.branded(context: Context): CustomTabsIntent.Builder = applyDefaultStyle(context)
