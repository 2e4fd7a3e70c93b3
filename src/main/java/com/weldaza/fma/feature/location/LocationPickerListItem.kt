/*
 * Draws one location picker row. On the left, a weighted column shows the location's name, address
 * and distance line above an outlined button; on the right sits a favourite toggle icon. Both
 * click callbacks receive the item's CachedSettings and the location-picker analytics label, and
 * by default they do nothing, so the caller decides what selecting or favouriting does. The
 * composable keeps no state of its own. The favourite icon and tint are read from
 * item.settings.isFavorite on each composition, so a toggle shows only once the caller supplies an
 * updated item.
 */
package com.weldaza.fma.feature.location

import locations.LocationListItem
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.weldaza.akrfitness.R
import com.weldaza.fma.core.compose.theme.accentColor
import com.weldaza.fma.core.compose.theme.primaryTextColor
import com.weldaza.fma.core.compose.theme.secondaryTextColor
import com.weldaza.fma.util.usesMetric
import settings.CachedSettings
import analytics.AnalyticsEvents
import java.util.Locale

@Composable
fun LocationPickerListItem(
    item: LocationListItem,
    onFavoriteClick: (CachedSettings, AnalyticsEvents.EventLabel) -> Unit = { _, _ -> },
    onItemClick: (CachedSettings, AnalyticsEvents.EventLabel) -> Unit = { _, _ -> }
) {
    // The distance line stays in the layout but is invisible when there is no distance
    val showLocalDistance = item.distance.isNotEmpty()
    // The locale's measurement system chooses between the kilometre and mile strings below.
    val locale = Locale.getDefault()
    Row(
        modifier = Modifier
            .background(MaterialTheme.colors.surface)
            .wrapContentHeight()
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1 gives the text column all the width left over after the favourite column, so
        // long names and addresses ellipsize instead of pushing the icon off the row.
        Column(Modifier.fillMaxWidth().weight(1f)) {
            Text(
                text = item.settings.name,
                style = MaterialTheme.typography.body1.copy(
                    color = primaryTextColor(),
                    fontWeight = FontWeight.Medium,
                ),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            Text(
                text = item.settings.address,
                style = MaterialTheme.typography.body1.copy(
                    color = secondaryTextColor()
                ),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            Text(
                text = if (locale.usesMetric) {
                    stringResource(R.string.kilometers_near_you, item.distance)
                } else stringResource(R.string.miles_near_you, item.distance),
                modifier = Modifier.alpha(if (showLocalDistance) 1f else 0f),
                style = MaterialTheme.typography.body1.copy(
                    color = secondaryTextColor()
                ),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // Selecting the location happens only through this button, because the row itself has
            // no click handler.
            OutlinedButton(
                modifier = Modifier.padding(top = 12.dp),
                onClick = {
                    onItemClick(item.settings, AnalyticsEvents.Labels.locationPicker())
                },
                colors = ButtonDefaults.outlinedButtonColors(
                    contentColor = primaryTextColor()
                )
            ) {
                LocationPickerListItemButtonContent()
            }
        }
        Column {
            IconButton(onClick = {
                onFavoriteClick(item.settings, AnalyticsEvents.Labels.locationPicker())
            }) {
                // Shows a filled heart with the accent tint when the location is a favourite, and
                // otherwise an outlined heart in the primary text colour.
                Icon(
                    imageVector = if (item.settings.isFavorite) Icons.Default.Favorite else Icons.Default.FavoriteBorder,
                    contentDescription = "",
                    modifier = Modifier
                        .padding(16.dp)
                        .size(24.dp),
                    tint = if (item.settings.isFavorite) accentColor() else primaryTextColor()
                )
            }
        }
    }
}
