package com.weldaza.fma.feature.common.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.Box

/** The grip at the top of a bottom sheet. */
@Composable
fun BottomSheetHandle(modifier: Modifier = Modifier) = Box(
    modifier
        .padding(top = 8.dp)
        .size(width = 32.dp, height = 4.dp)
        .background(MaterialTheme.colors.onSurface.copy(alpha = 0.4f), RoundedCornerShape(2.dp)),
)
