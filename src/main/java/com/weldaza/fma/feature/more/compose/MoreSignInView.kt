/*
 * Shows the signed-out state of the More screen as a rounded message card stacked above a
 * full-width sign-in button. The view holds no state, and tapping the button only calls the
 * caller's callback, so the caller decides what signing in does.
 */
package com.weldaza.fma.feature.more.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.weldaza.akrfitness.R
import com.weldaza.fma.core.compose.theme.ThemeColors
import com.weldaza.fma.feature.common.view.BrandButton

/**
 * The caller's modifier is applied to the outer column, and onSignInClick runs on every button
 * tap.
 */
@Composable
internal fun MoreSignInView(modifier: Modifier = Modifier, onSignInClick: () -> Unit) {
    Column(
        modifier = modifier.background(MaterialTheme.colors.surface),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Padding comes before clip and background, so the 16dp margin stays outside the rounded
        // card and the card colour fills only the clipped shape.
        Box(
            modifier = Modifier
                .padding(16.dp)
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(ThemeColors.cardBackground()),
            contentAlignment = Alignment.TopStart,
        ) {
            Text(
                text = stringResource(id = R.string.youre_not_signed_in_message),
                modifier = Modifier.padding(16.dp),
                style = MaterialTheme.typography.body1.copy(
                    color = ThemeColors.cardText(),
                ),
            )
        }
        // There is no top padding because the card's 16dp outer padding already spaces the button
        // below it.
        BrandButton(
            onClick = { onSignInClick() },
            Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, end = 16.dp, bottom = 24.dp),
        ) {
            Text(
                text = stringResource(id = R.string.more_log_in),
            )
        }
    }
}
