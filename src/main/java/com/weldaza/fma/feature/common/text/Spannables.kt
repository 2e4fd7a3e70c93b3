/*
 * Turns an Android Spannable into a Compose AnnotatedString. It copies the plain text, then
 * re-applies bold, italic and underline spans over the same character ranges.
 */
package com.weldaza.fma.feature.common.text

import android.graphics.Typeface
import android.text.Spannable
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration

/** This text for Compose, keeping its bold, italic and underlined parts (as HTML text gives them). */
fun Spannable.toAnnotatedString(): AnnotatedString = buildAnnotatedString {
    // The whole text goes in first, so the span offsets read below point to the same positions.
    append(this@toAnnotatedString.toString())
    // This fetches spans of every type across the full text. Only StyleSpan and UnderlineSpan are
    // turned into styles, and others such as colours or links are dropped.
    getSpans(0, length, Any::class.java).forEach { span ->
        val style = when {
            span is StyleSpan && span.style == Typeface.BOLD -> SpanStyle(fontWeight = FontWeight.Bold)
            span is StyleSpan && span.style == Typeface.ITALIC -> SpanStyle(fontStyle = FontStyle.Italic)
            // BOLD_ITALIC needs its own branch, because the equality checks for BOLD and ITALIC
            // above do not match it.
            span is StyleSpan && span.style == Typeface.BOLD_ITALIC -> SpanStyle(fontWeight = FontWeight.Bold, fontStyle = FontStyle.Italic)
            span is UnderlineSpan -> SpanStyle(textDecoration = TextDecoration.Underline)
            else -> null
        }
        // Start and end carry over unchanged, with end exclusive. For example, bold from 0 to 5 in
        // "Hello world" styles "Hello".
        if (style != null) addStyle(style, getSpanStart(span), getSpanEnd(span))
    }
}
