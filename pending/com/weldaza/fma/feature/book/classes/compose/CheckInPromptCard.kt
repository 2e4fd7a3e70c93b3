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
    InformationCard(
        modifier = modifier,
        title = stringResource(id = R.string.alarm_permission_chip_title),
        description = stringResource(id = R.string.alarm_permission_chip_description),
        icon = R.drawable.ic_alarm,
        contentDescription = stringResource(id = R.string.alarm_icon_description),
        isCloseable = true,
        onClick = onClick,
    )
}
