/*
 * Two Compose top bars for the booking screens. AppointmentDetailsToolbar puts the shared
 * AppTopAppBar inside AppTheme, with a fixed title, a back action and a share action.
 * BookTabToolbar builds a Material TopAppBar from one full-width row: the location name on the
 * left, then optional calendar and filter actions on the right. Both pass the caller's lambdas
 * straight through to the click targets and keep no state of their own.
 */
package com.weldaza.fma.feature.book

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Share
import androidx.compose.material.icons.outlined.Today
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.weldaza.akrfitness.R
import com.weldaza.fma.core.compose.AppTopAppBar
import com.weldaza.fma.core.compose.FilterMenuItem
import com.weldaza.fma.core.compose.TopAppBarAction
import com.weldaza.fma.core.compose.noRippleClickable
import com.weldaza.fma.core.compose.theme.AppTheme

/**
 * Both callbacks default to empty lambdas, so a caller that passes neither still gets visible back
 * and share controls that do nothing when tapped.
 */
@Composable
fun AppointmentDetailsToolbar(
    onBack: () -> Unit = {},
    onShare: () -> Unit = {}
) {
    // Only this toolbar applies AppTheme itself; BookTabToolbar reads MaterialTheme colors and
    // typography from whatever theme its caller provides.
    AppTheme {
        AppTopAppBar(
            titleText = stringResource(id = R.string.book_appointment_title),
            onBack = onBack,
            actions = {
                TopAppBarAction(
                    imageVector = Icons.Outlined.Share,
                    onClick = onShare,
                    contentDescription = stringResource(id = R.string.share)
                )
            }
        )
    }
}

/**
 * Each nullable callback also acts as a switch: null hides the calendar or filter action, or the
 * location chevron, instead of showing it disabled.
 */
@Composable
fun BookTabToolbar(
    locationName: String,
    filtersApplied: Int = 0,
    onLocationClick: (() -> Unit)? = null,
    onCalendarClick: (() -> Unit)? = null,
    onFilterClick: (() -> Unit)? = null,
) {
    TopAppBar(
        content = {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) gives the location group all the width the trailing actions leave, so
                // a long name is cut short rather than pushing the calendar and filter icons off
                // the bar.
                Row(
                    modifier = Modifier
                        .wrapContentWidth(Alignment.Start)
                        .weight(1f)
                        .noRippleClickable(onClick = onLocationClick),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The pin icon has a null content description, so screen readers skip it and
                    // announce only the location text beside it.
                    Icon(
                        painter = painterResource(id = R.drawable.ic_place_outline),
                        contentDescription = null, // decorative image
                        modifier = (Modifier.padding(start = 8.dp)),
                        tint = MaterialTheme.colors.onPrimary
                    )
                    // softWrap = false with maxLines = 1 keeps the name on a single line, and
                    // Ellipsis ends an overlong name with "…".
                    Text(
                        text = locationName,
                        modifier = Modifier.padding(start = 4.dp),
                        overflow = TextOverflow.Ellipsis,
                        softWrap = false,
                        maxLines = 1,
                        style = MaterialTheme.typography.h6.copy(
                            color = MaterialTheme.colors.onPrimary,
                            fontWeight = FontWeight(590)
                        ),
                    )
                    // The expand chevron appears only when onLocationClick is non-null, so it
                    // shows only when the location row has a click handler.
                    if (onLocationClick != null) {
                        Icon(
                            painter = painterResource(id = R.drawable.ic_expand_more),
                            contentDescription = null, // decorative image
                            modifier = Modifier
                                .padding(start = 4.dp)
                                .size(16.dp),
                            tint = MaterialTheme.colors.onPrimary
                        )
                    }
                }

                // The change-date action is added only when a handler is given.
                if (onCalendarClick != null) {
                    TopAppBarAction(
                        onClick = onCalendarClick,
                        imageVector = Icons.Outlined.Today,
                        contentDescription = stringResource(id = R.string.change_date)
                    )
                }

                // filtersApplied is passed to FilterMenuItem only here; it defaults to 0 when the
                // caller omits it.
                if (onFilterClick != null) {
                    FilterMenuItem(
                        filtersApplied = filtersApplied,
                        onFilterClick = onFilterClick
                    )
                }
            }
        }
    )
}
