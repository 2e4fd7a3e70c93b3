package com.weldaza.fma.feature.staff

import android.text.Spanned
import androidx.core.text.HtmlCompat

/** The HTML text (a staff bio) as styled text; empty when there is none. */
fun String?.toSpannedHtml(): Spanned = HtmlCompat.fromHtml(orEmpty(), HtmlCompat.FROM_HTML_MODE_COMPACT)
