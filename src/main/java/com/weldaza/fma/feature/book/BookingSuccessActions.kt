/*
 * Shows a full-width row of up to two accent text buttons after a booking, one to invite a friend
 * and one to add the class to a calendar. The invite button appears only when the
 * INVITE_A_FRIEND_RESTRICTED development flag is enabled and showInviteAFriend is true. The
 * calendar button appears only when showAddToCalendar is true. Each button picks a shorter label
 * when the other button is also shown, so two buttons can share the width.
 */
package com.weldaza.fma.feature.book

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.weldaza.akrfitness.R
import com.weldaza.fma.core.compose.theme.ThemeColors
import com.weldaza.fma.core.flags.DevelopmentFlags
import com.weldaza.fma.feature.common.composables.TextButtonWithIcon

@Composable
fun BookingSuccessActionsRow(
    modifier: Modifier = Modifier,
    showAddToCalendar: Boolean,
    onInviteClick: () -> Unit,
    onAddToCalendarClick: () -> Unit,
    showInviteAFriend: Boolean = true,
) {
    // Rows are spaced 16dp apart and aligned to the top, so labels of different heights still line
    // up at their top edges.
    Row(
        modifier = modifier
            .padding(vertical = 16.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.Top,
    ) {
        if (DevelopmentFlags.INVITE_A_FRIEND_RESTRICTED.isEnabled() && showInviteAFriend) {
            // Both buttons use weight(1f), so two visible buttons split the row evenly and a lone
            // button takes the whole width.
            TextButtonWithIcon(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                color = ThemeColors.accent(),
                onClick = { onInviteClick() },
                text = if (showAddToCalendar) stringResource(R.string.invite_a_friend_short)
                    else stringResource(R.string.invite_a_friend),
                icon = R.drawable.person_add,
            )
        }
        // With both showAddToCalendar and the invite conditions false, the row is empty but still
        // takes its 16dp vertical padding.
        if (showAddToCalendar) {
            TextButtonWithIcon(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                color = ThemeColors.accent(),
                onClick = { onAddToCalendarClick() },
                text = if (DevelopmentFlags.INVITE_A_FRIEND_RESTRICTED.isEnabled() && showInviteAFriend) {
                    // This repeats the invite button's exact condition, so the short common_add
                    // label is used only when the invite button is actually visible beside it.
                    stringResource(R.string.common_add)
                } else {
                    stringResource(R.string.add_to_calendar)
                },
                icon = R.drawable.ic_calendar_add_on,
            )
        }
    }
}
