/*
 * Renders a section title as one full-width text line in the theme's subtitle2 style, made
 * semibold.
 */
package com.weldaza.fma.feature.common.composables

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/** Title above a section of a list. */
@Composable
fun ListHeaderView(sectionTitle: String) {
    // The padding sits inside the full width, so the text is inset 16dp on each side with 12dp
    // above and below. The copy keeps every other subtitle2 setting.
    Text(
        text = sectionTitle,
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp),
        style = MaterialTheme.typography.subtitle2.copy(fontWeight = FontWeight.SemiBold),
    )
}
