/*
 * Renders a tappable information card whose title, description and icon come from the alarm
 * permission resources, passing the caller's modifier and click handler straight through.
 */
package com.weldaza.fma.feature.book.classes.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.weldaza.akrfitness.R
import com.weldaza.fma.feature.common.composables.InformationCard

@Composable
fun CheckInPromptCard(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // Each string is resolved with stringResource during composition, so the text follows the
    // current configuration's locale.
    InformationCard(
        modifier = modifier,
        titleText = stringResource(id = R.string.alarm_permission_chip_title),
        descriptionText = stringResource(id = R.string.alarm_permission_chip_description),
        iconId = R.drawable.ic_alarm,
        iconDescription = stringResource(id = R.string.alarm_icon_description),
        showArrow = true,
        onClick = onClick,
    )
}
