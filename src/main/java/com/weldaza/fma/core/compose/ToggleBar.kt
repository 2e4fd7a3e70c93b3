/*
 * Draws a card holding one horizontal row of tappable segments, one per enum option, with the
 * selected segment highlighted. A tap only reports that option through the callback. The caller
 * owns the selection and must pass the new selectedOption back for the highlight to move. Thin
 * dividers separate neighbouring segments.
 */
package com.weldaza.fma.core.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.weldaza.akrfitness.R
import com.weldaza.fma.core.compose.theme.ThemeColors

@Composable
fun <T: Enum<T>> ToggleBar(
    toggleOptions: List<T>,
    selectedOption: T,
    modifier: Modifier = Modifier,
    toggleData: (T) -> Unit,
) {
    Card(
        modifier = modifier
            .wrapContentWidth()
            .wrapContentHeight(),
        shape = RoundedCornerShape(5.dp),
        elevation = 5.dp
    ) {
        Row(verticalAlignment = Alignment.Top) {
            // Each segment's label is its enum constant's declared name, so renaming a constant
            // changes the visible text. An empty list yields an empty card.
            toggleOptions.forEachIndexed { index, type ->
                Row(
                    modifier = Modifier
                        .selectable(
                            selected = type == selectedOption,
                            onClick = {
                                toggleData(type)
                            })
                        .background(
                            if (type == selectedOption) {
                                colorResource(R.color.brandColor)
                            } else {
                                // Unselected segments use the theme background. It also paints
                                // behind the divider, because the background applies to the whole
                                // segment row.
                                ThemeColors.unselectedBackground()
                            }
                        ),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Every segment's text shares the same test tag, so tests must tell segments
                    // apart by their text.
                    Text(
                        type.name,
                        modifier = Modifier
                            .testTag("rpm_bpm_options")
                            .padding(horizontal = 20.dp, vertical = 6.dp),
                        style = TextStyle(
                            color = if (type == selectedOption)
                                ThemeColors.selectedText()
                            else
                                ThemeColors.unselectedText()
                        )
                    )
                    // The divider sits inside every segment except the last. With three options,
                    // the segments at index 0 and 1 get a trailing divider, and index 2 (the
                    // lastIndex) does not.
                    if (toggleOptions.lastIndex != index) {
                        Box(
                            modifier = Modifier
                                .width(1.dp)
                                .height(15.dp)
                                .background(ThemeColors.divider())
                        )
                    }
                }
            }

        }

    }
}
