/*
 * Draws a rounded sheet handle with a grab bar and a list-view label, and turns drag and tap
 * gestures into writes to two caller-owned states. Dragging moves positionState by the pointer's
 * vertical travel. A drag end snaps that value to one of two resting offsets, and only then is
 * viewTypeState set from the snapped sign. A tap flips viewTypeState on its own.
 */
package com.weldaza.fma.feature.location

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

import com.weldaza.akrfitness.R
import com.weldaza.fma.core.compose.theme.ThemeColors
import com.weldaza.fma.feature.common.composables.BottomSheetHandle

/**
 * parentViewHeight is treated as pixels, because it is combined directly with handleHeight.toPx()
 * when snapping.
 */
@Composable
fun LocationPickerListHandle(
    modifier: Modifier = Modifier,
    positionState: MutableState<Float> = mutableStateOf(0f),
    viewTypeState: MutableState<Boolean> = mutableStateOf(false),
    parentViewHeight: Float = 0f,
    handleHeight: Dp = 60.dp
) {
    val coroutineScope = rememberCoroutineScope()

    Box(modifier, Alignment.TopStart) {
        // Handle view
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(handleHeight)
                .clip(RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp))
                .background(MaterialTheme.colors.surface)
                .pointerInput(Unit) {
                    // Dragging up gives a negative dragAmount.y, so positionState grows. For
                    // example, with parentViewHeight 1000 and a 60dp handle at density 2 (120px),
                    // dragging up 50px moves the value from 0 to 50. On release it snaps to 880. A
                    // net downward drag snaps it to -120 instead.
                    detectDragGestures(
                        onDragEnd = {
                            // Snap to list view when dragged up, otherwise back to half view
                            if (positionState.value > 0f) {
                                // List view
                                positionState.value = parentViewHeight - handleHeight.toPx()
                            } else {
                                // Half view
                                positionState.value = -handleHeight.toPx()
                            }

                            coroutineScope.launch {
                                // This runs after the snap, so it reads one of the two resting
                                // values. If parentViewHeight is at most the handle's pixel
                                // height, as with the default 0, even the list snap is not
                                // positive and this yields false.
                                viewTypeState.value = positionState.value > 0f
                            }
                        },
                        onDrag = { _, dragAmount ->
                            positionState.value = positionState.value - dragAmount.y
                        }
                    )
                }
                .clickable {
                    // A tap changes only the view type and leaves positionState where it is, so
                    // the two states can disagree until the next drag ends.
                    viewTypeState.value = !viewTypeState.value
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            BottomSheetHandle()
            Text(
                text = stringResource(id = R.string.list_view),
                modifier = Modifier.padding(top = 6.dp),
                style = MaterialTheme.typography.body1
                    .copy(
                        color = ThemeColors.labelTextColor(),
                        fontWeight = FontWeight.SemiBold
                    )
            )
        }
    }
}
