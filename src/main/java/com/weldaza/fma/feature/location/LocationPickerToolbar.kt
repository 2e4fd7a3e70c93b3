/*
 * Builds the header of a location picker. A primary-colored app bar shows an optional back button
 * and a centered one-line title, and a padded row below it holds a search field. The caller owns
 * the search text, focus and permission values, passed in as MutableState, so SearchView can
 * change them and the caller can read them back. The permission flag decides which search hint is
 * shown. onUp and onSearch are passed on unchanged.
 */
package com.weldaza.fma.feature.location

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Place
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.weldaza.akrfitness.R

/**
 * The default states are created inside this call and are visible to no one else, so a caller that
 * needs to read the search text, focus or permission back must pass its own states.
 */
@Composable
fun LocationPickerToolbar(
    modifier: Modifier = Modifier,
    searchState: MutableState<String> = mutableStateOf(""),
    locationPermissionState: MutableState<Boolean> = mutableStateOf(false),
    searchFocusState: MutableState<Boolean> = mutableStateOf(false),
    showUp: Boolean = false,
    onUp: () -> Unit = {},
    onSearch: (Boolean) -> Unit = {},
) = Column(
    modifier = modifier,
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
) {

    TopAppBar(
        backgroundColor = MaterialTheme.colors.primary,
        elevation = 0.dp) {

        // The Box fills the bar so the up button and the title are aligned on their own. The title
        // stays centered across the full width, whether or not the button is shown.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart,
        ) {

            if (showUp) {
                IconButton(
                    onClick = { onUp() },
                    modifier = Modifier
                        .align(Alignment.CenterStart),
                ) {
                    ActionIcon(
                        iconButtonId = R.drawable.ic_arrow_back,
                        tintColor = MaterialTheme.colors.onPrimary,
                    )
                }
            }

            // One line with an ellipsis stops a long localized title from wrapping inside the
            // fixed-height bar.
            Text(
                text = stringResource(R.string.location_picker_title),
                modifier = Modifier
                    .align(Alignment.Center)
                    .padding(16.dp),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.h6.copy(
                    color = MaterialTheme.colors.onPrimary,
                    fontWeight = FontWeight.Normal,
                ),
            )
        }
    }

    // Top padding is zero because the bar sits directly above. The 16 dp bottom padding separates
    // the field from whatever follows.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(
                start = 18.dp,
                top = 0.dp, end = 18.dp, bottom = 16.dp,
            ),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top,
    ) {

        // This value is read during composition, so the hint updates when the permission changes.
        // If it is true, the current-location hint is shown; otherwise the search hint is shown.
        val hint = if (locationPermissionState.value)
            stringResource(R.string.current_location_hint) else
            stringResource(R.string.location_search_hint)

        // SearchView decides the Boolean that onSearch receives.
        SearchView(
            textState = searchState,
            focusState = searchFocusState,
            searchIcon = Icons.Outlined.Place,
            hint = hint,
            action = onSearch,
        )
    }

}

/**
 * Uses every default, so there is no up button, the search text is empty and the location search
 * hint is shown.
 */
@Preview
@Composable
fun LocationPickerToolbarPreview() = LocationPickerToolbar(
    modifier = Modifier
        .fillMaxWidth()
        .wrapContentHeight()
        .background(MaterialTheme.colors.primary))
