/*
 * Draws a round invite-a-friend button in Compose and exposes it to view-based screens.
 * InviteFriendIcon layers a filled circle and a person-add icon inside one clickable box.
 * inflateInviteFriendIcon installs that composable as a ComposeView's content at a fixed 40dp size
 * and forwards the click callback unchanged.
 */
package com.weldaza.fma.feature.book.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.weldaza.akrfitness.R
import com.weldaza.fma.core.compose.theme.AppTheme
import com.weldaza.fma.core.compose.theme.ThemeColors

@Composable
fun InviteFriendIcon(modifier: Modifier = Modifier, size: Dp, onClick: () -> Unit) {
    // Clicks are caught on this outer box, so any extra size or padding the caller's modifier adds
    // is clickable too.
    Box(
        modifier = modifier
            .clickable { onClick() },
        contentAlignment = Alignment.TopStart
    ) {
        Box(
            modifier = Modifier
                .size(size)
                .clip(CircleShape)
                .align(Alignment.Center)
                .background(ThemeColors.secondary())
        )
        // The icon is declared after the circle so it draws on top, and it is 16dp smaller, e.g.
        // 24dp inside a 40dp circle, leaving 8dp per side.
        Icon(
            painter = painterResource(id = R.drawable.person_add),
            contentDescription = stringResource(id = R.string.invite_a_friend),
            modifier = Modifier
                .size(size - 16.dp)
                .align(Alignment.Center),
            tint = MaterialTheme.colors.onSecondary
        )
    }
}

fun ComposeView.inflateInviteFriendIcon(
    onClick: () -> Unit
) {
    setContent {
        // The button's colors are read inside AppTheme, so they come from whatever this wrapper
        // provides.
        AppTheme {
            InviteFriendIcon(size = 40.dp, onClick = onClick)
        }
    }
}
