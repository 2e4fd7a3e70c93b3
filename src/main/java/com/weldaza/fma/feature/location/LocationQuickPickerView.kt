/*
 * Renders a bottom-sheet style location picker: a handle, a title, a scrolling list of locations
 * and a button at the foot, all within 60% of the available height. The caller owns the list and
 * loading states, and the view recomposes when they change. Each row gets its item, a flag for
 * whether its id equals currentLocationId, and the favourite and item callbacks, so all handling
 * stays with the caller. While loading is true, an overlay fades in over the whole sheet.
 */
package com.weldaza.fma.feature.location

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.weldaza.akrfitness.R
import com.weldaza.fma.core.compose.theme.ThemeColors
import com.weldaza.fma.feature.common.composables.BottomSheetHandle
import com.weldaza.fma.feature.common.view.BrandButton
import model.LocationItem

/**
 * Every parameter has a default, so the view can be called bare; with the default
 * currentLocationId of 0L, a row is marked current only if its id is 0.
 */
@Composable
fun LocationQuickPickerView(
    modifier: Modifier = Modifier,
    list: State<List<LocationItem>> = mutableStateOf(emptyList()),
    loading: State<Boolean> = mutableStateOf(false),
    currentLocationId: Long = 0L,
    onViewAllLocationsClick: () -> Unit = {},
    onFavoriteClick: (LocationItem) -> Unit = {},
    onItemClick: (LocationItem) -> Unit = {},
) {

    // fillMaxHeight(0.6f) caps the sheet at 60% of the incoming max height, so 800dp available
    // gives 480dp for the column and overlay.
    Box(
        modifier = modifier.fillMaxHeight(0.6f),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            BottomSheetHandle()
            Text(
                stringResource(R.string.change_location),
                modifier = Modifier.padding(top = 10.dp, bottom = 16.dp),
                style = MaterialTheme.typography.h6.copy(
                    color = ThemeColors.captionText,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.SemiBold
                )
            )
            // weight(1f) gives this box the height left once the handle, title and button are
            // measured, so a long list scrolls here instead of pushing the button off the sheet.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                contentAlignment = Alignment.TopStart,
            ) {
                LazyColumn {
                    // Reading list.value here ties the rows to the caller's state, so a new list
                    // replaces the rows shown.
                    val listValue = list.value
                    // No key is given, so rows are tracked by position; the current flag is
                    // recomputed for each row.
                    items(listValue) { location ->
                        LocationQuickPickerListItem(location, location.id == currentLocationId, onFavoriteClick, onItemClick)
                    }
                }
                // Fades the bottom of the list into the surface colour
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(32.dp)
                        .background(
                            brush = Brush.verticalGradient(
                                colors = listOf(
                                    Color.Transparent,
                                    MaterialTheme.colors.surface,
                                )
                            )
                        )
                        .align(Alignment.BottomCenter)
                )
            }
            // Coming after the weighted box keeps the button pinned to the bottom of the column.
            BrandButton(
                { onViewAllLocationsClick() },
                modifier = Modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
                content = {
                    Text(stringResource(R.string.view_all_locations))
                }
            )
        }
        // Declared after the Column in the same Box, so the overlay draws above the whole sheet
        // and fades with the default tween as loading.value changes.
        AnimatedVisibility(
            loading.value,
            enter = fadeIn(animationSpec = tween()),
            exit = fadeOut(animationSpec = tween()),
            content = { LoadingOverlay(stringResource(R.string.loading)) }
        )
    }
}
