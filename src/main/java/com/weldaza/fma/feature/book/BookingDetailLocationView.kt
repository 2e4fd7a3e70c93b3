/*
 * Shows a booking's location as a labelled block: a localized, uppercased heading above the
 * location name, each styled from the theme typography with ThemeColors label and value colors.
 */
package com.weldaza.fma.feature.book

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.weldaza.akrfitness.R
import com.weldaza.fma.core.compose.theme.ThemeColors

@Composable
fun BookingDetailLocationView(
    modifier: Modifier = Modifier,
    name: String
) {
    // The caller's modifier comes before fillMaxWidth and padding, so whatever it sets acts
    // outside the 16dp inset.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(16.dp)
    ) {
        // uppercase() takes no locale, so the heading is converted by locale-invariant rules
        // whatever the device language.
        Text(
            text = stringResource(R.string.location).uppercase(),
            style = MaterialTheme.typography.body2.copy(
                color = ThemeColors.labelTextColor(),
                fontWeight = FontWeight.SemiBold
            )
        )
        Text(
            text = name,
            modifier = Modifier
                .padding(top = 8.dp),
            style = MaterialTheme.typography.body1.copy(
                color = ThemeColors.valueTextColor()
                )
        )
    }
}
