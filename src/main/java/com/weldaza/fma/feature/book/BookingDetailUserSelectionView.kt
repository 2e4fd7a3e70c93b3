/*
 * Renders a padded, full-width tappable row with a localized booking label at the start and the
 * chosen user's avatar and name at the end. The caller supplies all display values and the tap
 * callback, and the row holds no state of its own.
 */
package com.weldaza.fma.feature.book

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
fun BookingDetailUserSelectionView(
    modifier: Modifier = Modifier,
    userName: String = "",
    userInitials: String = "",
    userImageUrl: String? = null,
    enabled: Boolean = true,
    onClick: () -> Unit = {},
) {

    // The caller's modifier is applied first, then 16dp of padding on every side, so the tappable
    // area sits inside that padding.
    Box(modifier = modifier.then(Modifier.padding(16.dp))) {
        // The row is always clickable, so taps are still received, but onClick runs only while
        // enabled is true.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { if (enabled) onClick() }
        ) {
            // The format argument is an empty string, so no name goes into the label; the name is
            // drawn separately at the end of the row.
            Text(
                text = stringResource(id = R.string.booking_for_user, ""),
                modifier = Modifier.align(Alignment.CenterStart),
                style = MaterialTheme.typography.body1.copy(
                    color = ThemeColors.textColor(),
                    fontWeight = FontWeight.SemiBold
                )
            )
            // This row sits in the same Box as the label, aligned to its end, so the two share one
            // line.
            Row(
                modifier = Modifier.align(Alignment.CenterEnd),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Avatar(
                    name = userInitials,
                    contentDescription = stringResource(id = R.string.user_image_description),
                    imageUrl = userImageUrl,
                    size = 28.dp
                )
                // The 8dp start padding keeps the name clear of the 28dp avatar.
                Text(
                    text = userName,
                    modifier = Modifier.padding(start = 8.dp),
                    style = MaterialTheme.typography.body1.copy(
                        color = ThemeColors.textColor()
                    )
                )
            }
        }
    }
}
