/*
 * Shows the staff member on a booking: an uppercased localized heading above a tappable row
 * holding an avatar and the name. Only the row carries the click handler, so taps on the heading
 * do nothing. Every parameter has a default, so with none passed it shows the heading, an Avatar
 * given empty initials and URL, and an empty name, and a tap does nothing.
 */
package com.weldaza.fma.feature.book

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.weldaza.akrfitness.R
import com.weldaza.fma.core.compose.Avatar
import com.weldaza.fma.core.compose.theme.ThemeColors

@Composable
fun BookingDetailStaffView(
    modifier: Modifier = Modifier,
    name: String = "",
    initials: String = "",
    imageUrl: String = "",
    onClick: () -> Unit = {},
) {
    // The column itself gets no fillMaxWidth; the inner row's fillMaxWidth still makes it as wide
    // as its constraints allow.
    Column(
        modifier = modifier
            .padding(16.dp)
    ) {
        Text(
            text = stringResource(R.string.staff).uppercase(),
            style = MaterialTheme.typography.body2.copy(
                color = ThemeColors.labelTextColor(),
                fontWeight = FontWeight.SemiBold
            )
        )
        // clickable comes after fillMaxWidth, so the full row width is the tap target, not just
        // the avatar and name.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = onClick),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Avatar(
                initials = initials,
                contentDescription = stringResource(R.string.staff_image_description),
                imageUrl = imageUrl,
                modifier = Modifier
                    .padding(vertical = 8.dp)
            )
            Text(
                text = name,
                modifier = Modifier
                    .padding(start = 16.dp),
                style = MaterialTheme.typography.body1.copy(
                    color = ThemeColors.valueTextColor(),
                    fontWeight = FontWeight.SemiBold
                )
            )
        }
    }
}
