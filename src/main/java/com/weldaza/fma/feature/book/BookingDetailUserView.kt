/*
 * Lays out one padded, full-width row that places a 28dp avatar, built from the user's initials
 * and optional image URL, before a localized sentence formatted with the user's name.
 */
package com.weldaza.fma.feature.book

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
import androidx.compose.ui.unit.dp

import com.weldaza.akrfitness.R
import com.weldaza.fma.core.compose.Avatar
import com.weldaza.fma.core.compose.theme.ThemeColors

/**
 * An informational view that describes the user that is booked for the class being viewed,
 * showing the user's avatar next to a "booked for" label.
 */
@Composable
internal fun BookingDetailUserView(
    modifier: Modifier = Modifier,
    userName: String = "",
    userInitials: String = "",
    userImageUrl: String? = null
) {
    // The 16dp padding is appended after the caller's modifier, so any size or background the
    // caller sets covers the padded area too.
    Box(
        modifier = modifier.padding(16.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // Centering vertically keeps the 28dp avatar and the single text line aligned on their
        // midlines.
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The initials, not the full name, are passed as the avatar's name.
            Avatar(
                name = userInitials,
                imageUrl = userImageUrl,
                contentDescription = stringResource(R.string.user_image_description),
                size = 28.dp
            )

            // The user name is the format argument of booked_for_user; the 8dp start padding is
            // the only gap after the avatar.
            Text(
                text = stringResource(R.string.booked_for_user, userName),
                style = MaterialTheme.typography.body1.copy(color = ThemeColors.textColor()),
                modifier = Modifier.padding(start = 8.dp)
            )
        }
    }
}
