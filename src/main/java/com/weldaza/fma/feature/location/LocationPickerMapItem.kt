/*
 * Draws one location as a rounded, tappable card in the map location picker, built from a
 * LocationListItem. The left column shows the name, the address, a distance line and a details
 * button, and the right column shows a favorite toggle icon. Taps are not handled here: each one
 * is passed to the caller through a callback that receives the item's location. Tapping the card
 * body asks the caller to focus that location, while the details button and the heart icon each
 * also send an analytics label.
 */
package com.weldaza.fma.feature.location

import locations.LocationListItem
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
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.weldaza.akrfitness.R
import com.weldaza.fma.core.compose.theme.ThemeColors
import com.weldaza.fma.util.LocaleUtils
import settings.CachedSettings
import analytics.AnalyticsEvents.ActionEvent
import analytics.AnalyticsEvents.EventLabel
import java.util.Locale

/**
 * Every callback defaults to a no-op, so a caller can pass only the ones it handles. The details
 * and favorite callbacks both get the same label, ActionEvent.locationPickerMap(), so the caller
 * tells them apart by which callback fires.
 */
@Composable
fun LocationPickerMapItem(
    item: LocationListItem,
    onFocusLocation: (CachedSettings) -> Unit = {},
    onFavoriteClick: (CachedSettings, EventLabel) -> Unit = { _, _ -> },
    onItemClick: (CachedSettings, EventLabel) -> Unit = { _, _ -> }
) {
    // An empty distance hides the distance line by making it transparent instead of leaving it
    // out. The Text is still laid out, so every card keeps the same height whether or not a
    // distance is known: "" gives alpha 0, and "1.2" gives alpha 1.
    val distanceAlpha = if (item.distance.isNotEmpty()) 1f else 0f

    //Main Card
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .clip(RoundedCornerShape(10.dp))
            .background(MaterialTheme.colors.surface)
            .clickable {
                // This runs for taps on the card outside the two buttons. It hands the caller
                // item.location, a CachedSettings, not the whole list item.
                onFocusLocation(item.location)
            }) {
        // The left column has weight(1f), so it takes all the width the icon column leaves. This
        // keeps the heart pinned at the right edge, and long names and addresses are cut to one
        // line with an ellipsis instead of pushing it off.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            //left items
            Column(
                modifier = Modifier
                    .padding(16.dp)
                    .weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                //location Name
                Text(
                    text = item.location.name,
                    style = MaterialTheme.typography.body1.copy(
                        color = ThemeColors.primary,
                        fontWeight = FontWeight.Medium
                    ),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                //location address
                Text(
                    text = item.location.address,
                    style = MaterialTheme.typography.body1.copy(color = ThemeColors.secondary),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                //location near you
                val distanceText = if (LocaleUtils.isMetric(Locale.getDefault())) {
                    // For a metric default locale, item.distance is put into the kilometers string
                    // as it is. No unit conversion happens here, so the value must already be in
                    // the unit this resource expects.
                    stringResource(R.string.kilometers_near_you, item.distance)
                } else {
                    // The same distance string is used for non-metric locales, with only the
                    // wording switched to miles.
                    stringResource(R.string.miles_near_you, item.distance)
                }
                // The alpha is applied here, which is why an empty distance still reserves this
                // line.
                Text(
                    text = distanceText,
                    modifier = Modifier.alpha(distanceAlpha),
                    style = MaterialTheme.typography.body1.copy(
                        color = ThemeColors.secondary
                    ),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1

                )
                //View Location Details
                OutlinedButton(
                    onClick = { onItemClick(item.location, ActionEvent.locationPickerMap()) },
                    modifier = Modifier
                        .padding(top = 12.dp),
                    colors = ButtonDefaults.outlinedButtonColors(
                        contentColor = ThemeColors.primary
                    )
                ) {
                    // The button's click goes to onItemClick, not onFocusLocation, so opening
                    // details and focusing the map stay two separate actions for the caller.
                    Text(text = stringResource(R.string.view_details))
                }
            }
            //anchor to top
            //right items
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                //icon Button
                IconButton(onClick = { onFavoriteClick(item.location, ActionEvent.locationPickerMap()) }) {
                    //icon button icon
                    Icon(
                        imageVector = if(item.location.isFavorite) Icons.Default.Favorite else Icons.Default.FavoriteBorder,
                        contentDescription = "",
                        modifier = Modifier
                            .padding(16.dp)
                            .size(24.dp),
                        tint = if(item.location.isFavorite) ThemeColors.favorite else ThemeColors.primary
                    )
                }

            }
        }
    }
}
