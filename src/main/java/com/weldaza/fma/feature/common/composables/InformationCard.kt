/*
 * Draws a rounded, clickable information card on the theme's card background. A chevron can be
 * overlaid in the top-right corner, and an optional icon can sit beside a title and description
 * stacked on the left. Tapping anywhere on the card calls onClick.
 */
package com.weldaza.fma.feature.common.composables

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.weldaza.akrfitness.R
import com.weldaza.fma.core.compose.theme.ThemeColors

/**
 * A card composable that displays information with optional icon, title, description, and arrow
 */
@Composable
fun InformationCard(
    modifier: Modifier = Modifier,
    titleText: String,
    descriptionText: String,
    @DrawableRes iconId: Int? = null,
    iconDescription: String? = null,
    showArrow: Boolean = false,
    onClick: () -> Unit
) {
    // Modifier order matters here. Clipping comes before clickable and background, so the ripple
    // and the fill both follow the 8dp corners. Padding comes last, so the content is inset while
    // the whole card, padding included, stays tappable.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(8.dp))
            .clickable { onClick() }
            .background(ThemeColors.cardBackground)
            .padding(16.dp)
    ) {

        // Show always right-aligned (on top)
        if (showArrow) {
            // The arrow is a direct child of the Box, aligned to the top end. It overlays the Row,
            // which reserves no space for it.
            Icon(
                painter = painterResource(id = R.drawable.ic_chevron_right_light),
                contentDescription = stringResource(R.string.see_more),
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .size(16.dp),
                tint = ThemeColors.iconTint
            )
        }

        // Show always left-aligned (on top)
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // When iconId is null, nothing is drawn and the text starts at the left edge.
            // iconDescription is read only here.
            iconId?.let {
                // Top padding of 4dp lines the 20dp icon up with the title's first line. End
                // padding of 16dp separates it from the text.
                Icon(
                    painter = painterResource(id = iconId),
                    contentDescription = iconDescription,
                    modifier = Modifier
                        .padding(top = 4.dp, end = 16.dp)
                        .size(20.dp)
                )
            }

            // Title and description beside the optional icon
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                // End padding of 24dp keeps the title clear of the 16dp arrow, with 8dp to spare.
                Text(
                    text = titleText,
                    modifier = Modifier.padding(bottom = 4.dp, end = 24.dp),
                    style = MaterialTheme.typography.body2.copy(fontWeight = FontWeight.Medium)
                )

                // No end padding is set, so the description can run into the arrow's column.
                Text(
                    text = descriptionText,
                    style = MaterialTheme.typography.caption,
                )
            }
        }
    }
}
