/*
 * Builds bottom sheets from one template, InformationalBottomSheet, which stacks a drag handle, a
 * round icon, centred title and subtitle text, a full-width primary button and an optional text
 * button. CircleIcon draws the icon on a filled circle for that template. The three sheet
 * functions below only pick drawable and string resources and route clicks to caller callbacks.
 */
package com.weldaza.fma.feature.location

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.weldaza.akrfitness.R
import com.weldaza.fma.core.compose.theme.ThemeColors
import com.weldaza.fma.feature.common.composables.BottomSheetHandle
import com.weldaza.fma.feature.common.composables.TextButtons
import com.weldaza.fma.feature.common.view.BrandButton

/**
 * Draws a decorative icon over a circle of background colour. The circle and the icon share the
 * same size, so they overlap exactly. The 10dp padding shrinks only the drawn glyph: at size 42dp,
 * the icon fills 42 − 2·10 = 22dp inside the circle.
 */
@Composable
fun CircleIcon(
    drawableId: Int,
    modifier: Modifier = Modifier,
    size: Dp
) {

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {

        Box(
            modifier = Modifier
                .size(size = size)
                .clip(CircleShape)
                .align(Alignment.Center)
                .background(ThemeColors.iconBackground),
        )

        val iconPadding = 10.dp
        val iconModifier = Modifier
            .size(size)
            .padding(all = iconPadding)
        // contentDescription is null, so screen readers treat the icon as decoration; the title
        // text carries the meaning.
        Icon(
            painter = painterResource(id = drawableId),
            contentDescription = null,
            modifier = iconModifier
        )
    }
}

/**
 * Renders the shared sheet layout. The caller's modifier styles only the outer Box. If
 * secondaryButtonText is null, onSecondaryButtonClick is never shown or called.
 */
@Composable
fun InformationalBottomSheet(
    modifier: Modifier = Modifier,
    drawableId: Int,
    titleText: String,
    subtitleText: String,
    primaryButtonText: String,
    secondaryButtonText: String? = null,
    onPrimaryButtonClick: () -> Unit = {},
    onSecondaryButtonClick: () -> Unit = {},
) {

    Box(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        contentAlignment = Alignment.TopStart,
    ) {

        Column(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            BottomSheetHandle(Modifier.align(Alignment.CenterHorizontally))

            val iconPadding = 12.dp
            CircleIcon(
                drawableId = drawableId,
                modifier = Modifier.padding(all = iconPadding),
                size = 42.dp
            )

            val titleModifier = Modifier.padding(
                start = 34.dp,
                end = 34.dp,
                bottom = 10.dp
            )
            Text(
                modifier = titleModifier,
                text = titleText,
                style = MaterialTheme.typography.h6.copy(
                    color = ThemeColors.titleColor
                ),
                textAlign = TextAlign.Center,
            )

            val subtitleModifier = Modifier.padding(
                start = 20.dp,
                top = 4.dp,
                end = 20.dp,
                bottom = 6.dp
            )
            Text(
                modifier = subtitleModifier,
                text = subtitleText,
                style = MaterialTheme.typography.body1.copy(
                    color = ThemeColors.subtitleColor
                ),
                textAlign = TextAlign.Center
            )

            val sideMargin = 16.dp
            // The primary button has no bottom padding. The space below it comes from whichever
            // branch follows, so the gap under the last element stays the same.
            val buttonModifier = Modifier
                .padding(
                    start = sideMargin,
                    top = sideMargin,
                    end = sideMargin,
                    bottom = 0.dp
                )
                .fillMaxWidth()

            BrandButton(
                onClick = onPrimaryButtonClick,
                modifier = buttonModifier
            ) {
                Text(
                    text = primaryButtonText,
                    style = MaterialTheme.typography.body1
                )
            }

            // With a secondary label, the text button adds the bottom gap through its own padding
            // of sideMargin. Without one, a 16dp Spacer fills that gap instead, so sheets with one
            // button and sheets with two end at the same distance from the edge.
            if (secondaryButtonText != null) {
                val secondaryButtonModifier = Modifier
                    .padding(
                        start = sideMargin,
                        top = 0.dp,
                        end = sideMargin,
                        bottom = sideMargin
                    )
                    .fillMaxWidth()
                TextButtons(
                    modifier = secondaryButtonModifier,
                    onClick = onSecondaryButtonClick,
                    textColor = ThemeColors.secondaryButtonColor,
                    text = secondaryButtonText
                )
            } else {
                Spacer(modifier = Modifier.size(sideMargin))
            }
        }
    }
}

@Composable
fun LocationPermissionBottomSheet(
    modifier: Modifier = Modifier,
    onGoToSettingsClick: () -> Unit = {},
    onDismissClick: () -> Unit = {}
) {
    // A primary tap runs onGoToSettingsClick and then onDismissClick, in that order, so the sheet
    // is closed right after settings are requested. Dismiss runs only onDismissClick.
    InformationalBottomSheet(
        drawableId = R.drawable.ic_near_me,
        titleText = stringResource(id = R.string.enable_location_settings),
        subtitleText = stringResource(id = R.string.enable_location_settings_description),
        primaryButtonText = stringResource(id = R.string.go_to_settings),
        secondaryButtonText = stringResource(id = R.string.dismiss),
        onPrimaryButtonClick = {
            onGoToSettingsClick()
            onDismissClick()
        },
        onSecondaryButtonClick = onDismissClick
    )
}

@Composable
fun OutsideRadiusBottomSheet(
    modifier: Modifier = Modifier,
    onDismissClick: () -> Unit = {}
) {
    // Passes no secondaryButtonText, so this sheet has a single "okay" button and ends with the
    // 16dp Spacer. Its only action is onDismissClick.
    InformationalBottomSheet(
        drawableId = R.drawable.ic_distance,
        titleText = stringResource(id = R.string.too_far),
        subtitleText = stringResource(id = R.string.too_far_description),
        primaryButtonText = stringResource(id = R.string.okay),
        onPrimaryButtonClick = onDismissClick
    )
}

@Composable
fun RequestAlarmPermissionBottomSheet(
    modifier: Modifier = Modifier,
    onGoToSettingsClick: () -> Unit,
    onDenyClick: () -> Unit
) {
    // Unlike the location sheet, a primary tap calls only onGoToSettingsClick and does not call
    // onDenyClick. Hiding the sheet after that tap is up to the caller. Neither callback has a
    // default value here, so every caller must supply both.
    InformationalBottomSheet(
        drawableId = R.drawable.ic_alarm,
        titleText = stringResource(id = R.string.alarm_permission_title),
        subtitleText = stringResource(id = R.string.alarm_permission_description),
        primaryButtonText = stringResource(id = R.string.go_to_settings),
        secondaryButtonText = stringResource(id = R.string.alarm_permission_deny),
        onPrimaryButtonClick = {
            onGoToSettingsClick()
        },
        onSecondaryButtonClick = onDenyClick
    )
}
