/*
 * Draws one row of a location picker: the location's name and address stacked on the left, an
 * optional current-location badge, and a favourite heart on the right. Taps on the row and taps on
 * the heart hand the same LocationItem to two separate callbacks, so the caller decides what
 * selecting or favouriting does. The composable keeps no state of its own and draws the heart from
 * item.isFavorite, so a toggle only shows once the caller supplies an updated item.
 */
package com.weldaza.fma.feature.location

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.weldaza.akrfitness.R
import com.weldaza.fma.core.compose.theme.ThemeColors

import model.LocationItem

/**
 * Both callbacks default to no-ops and the badge defaults to hidden, so callers pass only what
 * they handle.
 */
@Composable
fun LocationQuickPickerListItem(
    item: LocationItem,
    isCurrentLocation: Boolean = false,
    onFavoriteClick: (LocationItem) -> (Unit) = { _ -> },
    onItemClick: (LocationItem) -> (Unit) = { _ -> }
) {
    // The clickable covers the whole row, but the IconButton child handles its own taps first, so
    // a tap on the heart goes to onFavoriteClick and not onItemClick.
    Row(
        modifier = Modifier
            .background(MaterialTheme.colors.surface)
            .wrapContentHeight()
            .fillMaxWidth()
            .clickable { onItemClick(item) },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // In a Row, weighted children are measured after the others, so this column gets whatever
        // width the badge and heart leave over.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 20.dp, top = 16.dp, bottom = 16.dp)
                .weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // One line with an ellipsis keeps a long name from wrapping and making the row taller.
            Text(
                modifier = Modifier,
                text = item.name,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.body1.copy(
                    color = ThemeColors.primaryTextColor(),
                    fontWeight = FontWeight.Medium
                )
            )
            Text(
                modifier = Modifier.padding(top = 4.dp),
                text = item.address,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.body2.copy(
                    color = ThemeColors.secondaryTextColor()
                )
            )
        }
        // The 16dp top padding matches the text column's top padding, so the badge lines up with
        // the name.
        if (isCurrentLocation) {
            Box(
                modifier = Modifier
                    .padding(start = 8.dp, top = 16.dp)
                    .clip(MaterialTheme.shapes.small)
                    .background(ThemeColors.highlightBackgroundColor()),
                contentAlignment = Alignment.TopStart
            ) {
                Text(
                    modifier = Modifier.padding(6.dp),
                    text = stringResource(R.string.current_location_hint),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.caption.copy(
                        color = ThemeColors.primaryTextColor(),
                        fontWeight = FontWeight.Medium
                    ),
                )
            }
        }
        IconButton(
            onClick = { onFavoriteClick(item) },
        ) {
            // Padding is applied before size, so the icon stays 24dp while its touch area grows to
            // 12+24+20 = 56dp wide and 16+24+18 = 58dp tall.
            Icon(
                imageVector = if (item.isFavorite) Icons.Default.Favorite else Icons.Default.FavoriteBorder,
                contentDescription = "",
                modifier = Modifier
                    .padding(start = 12.dp, top = 16.dp, end = 20.dp, bottom = 18.dp)
                    .size(24.dp),
                tint = if (item.isFavorite) ThemeColors.favoriteColor() else ThemeColors.primaryTextColor()
            )
        }
    }
}
