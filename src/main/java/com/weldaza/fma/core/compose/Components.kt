/*
 * Shared Compose pieces: a round avatar drawing initials under an optional picture, and overloads
 * that map their parameters onto it. It also has a themed divider, a pulsing placeholder, a click
 * modifier without ripple, and a holder for the error dialog a screen shows. Each Avatar overload
 * ends in the first one, so size, clipping and the image rule live in one place.
 */
package com.weldaza.fma.core.compose

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.weldaza.fma.core.compose.theme.dividerColor

/** A round picture: the image at [imageUrl] over a circle showing the [initials]. */
@Composable
fun Avatar(
    modifier: Modifier = Modifier,
    size: Dp = 40.dp,
    initials: String = "",
    imageUrl: String? = null,
    backgroundColor: Color = MaterialTheme.colors.primary,
    contentColor: Color = MaterialTheme.colors.onPrimary,
    contentDescription: String? = null,
) {
    // Clipping comes before the background so the fill is round too; the description is set only
    // when one is given.
    Box(
        modifier = modifier
            .size(size)
            .clip(CircleShape)
            .background(backgroundColor)
            .semantics { if (contentDescription != null) this.contentDescription = contentDescription },
        contentAlignment = Alignment.Center,
    ) {
        // The text is 0.4 times the avatar's size, so the default 40.dp gives 16.sp. Box stacks
        // its children in order, so a drawn picture covers the initials.
        Text(initials, color = contentColor, fontSize = (size.value * 0.4f).sp)
        // A null or blank URL skips the image, leaving the initials on the circle.
        if (!imageUrl.isNullOrBlank()) {
            AsyncImage(model = imageUrl, contentDescription = null, contentScale = ContentScale.Crop,
                modifier = Modifier.size(size))
        }
    }
}

/**
 * namePrefix becomes the initials, circleColor the background and textColor the content colour.
 */
@Composable
fun Avatar(namePrefix: String, size: Dp, imageUrl: String?, textColor: Color, circleColor: Color, contentDescription: String?) =
    Avatar(Modifier, size, namePrefix, imageUrl, circleColor, textColor, contentDescription)

/**
 * The colours fall back to the theme's primary and onPrimary.
 */
@Composable
fun Avatar(name: String, contentDescription: String?, imageUrl: String?, size: Dp) =
    Avatar(Modifier, size, name, imageUrl, contentDescription = contentDescription)

/** The avatar of a class's staff, named for analytics and tests ([analyticsId] are its initials). */
@Composable
fun Avatar(analyticsId: String, accessibilityId: String, dataTestId: String?, textColor: Color, backgroundColor: Color) =
    Avatar(Modifier, 40.dp, analyticsId, null, backgroundColor, textColor, dataTestId ?: accessibilityId)

@Composable
fun ListItemDivider(modifier: Modifier = Modifier) = Divider(modifier = modifier, color = dividerColor())

/** A placeholder block that pulses while its content loads. */
@Composable
fun Shimmer(modifier: Modifier = Modifier) {
    // The alpha runs from 0.3 to 0.8 over 800 ms and back, repeating for as long as the block is
    // composed.
    val alpha by rememberInfiniteTransition(label = "shimmer").animateFloat(
        initialValue = 0.3f, targetValue = 0.8f,
        animationSpec = infiniteRepeatable(tween(800), RepeatMode.Reverse), label = "shimmerAlpha"
    )
    // The caller's modifier comes first, so its size and placement apply before the fade and grey
    // fill.
    Box(modifier.alpha(alpha).background(Color.LightGray, RoundedCornerShape(4.dp)))
}

/** Clickable without the ripple; does nothing when [onClick] is null. */
fun Modifier.noRippleClickable(onClick: (() -> Unit)?): Modifier = if (onClick == null) this else composed {
    // composed lets remember keep one interaction source per use across recompositions; a null
    // indication removes the ripple.
    clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = onClick)
}

/** The error dialog a screen shows, if any. */
class ErrorDialogState {
    /**
     * Being Compose state, each show or dismiss recomposes the readers of info; only these two
     * methods can change it.
     */
    var info by mutableStateOf<ErrorDialogInfo?>(null)
        private set

    fun show(info: ErrorDialogInfo) {
        this.info = info
    }

    fun dismiss() {
        info = null
    }
}
