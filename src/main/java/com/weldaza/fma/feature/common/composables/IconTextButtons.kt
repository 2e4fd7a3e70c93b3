/*
 * Two TextButton variants that tint an icon and a label with the same color. One stacks a 24 dp
 * icon over a centered label with a 4 dp gap. The other places the icon before the label inside
 * the button's row.
 */
package com.weldaza.fma.feature.common.composables

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/** A borderless button showing [icon] above [text], both in [color]. */
@Composable
fun TextButtonWithIcon(modifier: Modifier = Modifier, color: Color, onClick: () -> Unit, text: String, @DrawableRes icon: Int) =
    TextButton(onClick = onClick, modifier = modifier) {
        Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(4.dp)) {
            // The tint recolors the drawable, and a null content description leaves the label to
            // speak for the button.
            Icon(painterResource(icon), contentDescription = null, tint = color, modifier = Modifier.size(24.dp))
            Text(text, color = color, textAlign = TextAlign.Center)
        }
    }

/** A borderless button showing the image [imageResId] before [text] in [color]. */
@Composable
fun TextButtonWithImageAndText(modifier: Modifier = Modifier, color: Color, onClick: () -> Unit, text: String, @DrawableRes imageResId: Int) =
    TextButton(onClick = onClick, modifier = modifier) {
        // The end padding sits outside the 24 dp size, giving 8 dp between the icon and the label.
        Icon(painterResource(imageResId), contentDescription = null, tint = color, modifier = Modifier.padding(end = 8.dp).size(24.dp))
        Text(text, color = color)
    }
