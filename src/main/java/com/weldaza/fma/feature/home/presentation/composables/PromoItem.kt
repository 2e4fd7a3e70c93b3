/*
 * Shows one promo at a time as a full-width image loaded through Coil, with a progress spinner
 * drawn beneath it and an optional title band along the bottom. Touches on the image drive the
 * shared PromoState. A short tap on the right half passes the state to promoNext, and a tap on the
 * left half passes it to promoPrevious. Holding the image runs promoLongPress, which receives
 * onPause and a callback that sets the local longPress flag. Lifting the finger after a long
 * press, or a cancelled gesture, calls onPause(false).
 */
package com.weldaza.fma.feature.home.presentation.composables

import android.view.MotionEvent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil.compose.LocalImageLoader
import coil.compose.rememberImagePainter
import coil.request.ImageRequest
import com.weldaza.akrfitness.R
import com.weldaza.fma.core.compose.theme.AppTheme
import com.weldaza.fma.model.Promo
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun PromoItem(
    region: String,
    promos: List<Promo> = emptyList(),
    state: PromoState = PromoState(),
    onPause: (Boolean) -> Unit = { }
) {
    // An empty list draws nothing, which also keeps promos[state.index] from being read out of
    // bounds.
    if (promos.isNotEmpty()) {
        val scope = rememberCoroutineScope()
        // state.index must lie in 0 until promos.size. With three promos, an index of 3 throws
        // here.
        val url = promos[state.index].url
        val imageLoader = LocalImageLoader.current
        val request = ImageRequest.Builder(LocalContext.current)
            .data(url)
            .crossfade(true)
            .build()
        // The painter is remembered across recompositions and follows the request built from the
        // current url, so a change of state.index loads a different image.
        val painter = rememberImagePainter(request = request, imageLoader = imageLoader)
        // Pixel width of the background box, read at ACTION_UP to split taps into halves. With
        // width 1080, width / 2 is 540, so a tap at x = 600 moves to the next promo. Before the
        // first layout it is 0, so every tap counts as the right half.
        var width by remember { mutableStateOf(0) }
        // Set only through the callback handed to promoLongPress. It decides whether ACTION_UP is
        // a tap or the end of a hold.
        var longPress by remember { mutableStateOf(false) }
        // Kept so that a quick release or a cancel can stop the pending long-press job before it
        // sets longPress.
        var longPressJob by remember { mutableStateOf<Job?>(null) }

        Box {
            // Drawn first, so the image is stacked over this box and its spinner.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(0.681f)
                    .onGloballyPositioned { coordinates -> width = coordinates.size.width }
                    .align(Alignment.Center)
                    .background(colorResource(R.color.promoTitleBackground))
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center),
                    color = colorResource(R.color.promoTitleTextColor)
                )
            }
            Image(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(0.68f)
                    // Down starts the long-press job; up either ends a long press or switches promo by tap side.
                    .pointerInteropFilter { event ->
                        when (event.action) {
                            MotionEvent.ACTION_DOWN -> {
                                longPressJob = scope.launch {
                                    promoLongPress(onPause, region) { longPress = it }
                                }
                                true
                            }
                            MotionEvent.ACTION_UP -> {
                                // A short tap cancels the pending job first, so the hold logic
                                // cannot fire after the promo has already changed.
                                if (!longPress) {
                                    longPressJob?.cancel()
                                    if (event.x >= width / 2) {
                                        scope.launch { promoNext(state) }
                                    } else {
                                        scope.launch { promoPrevious(state) }
                                    }
                                } else {
                                    // Ends a hold by resuming through onPause(false) and clearing
                                    // the flag, so the next touch starts fresh.
                                    onPause(false)
                                    longPress = false
                                }
                                true
                            }
                            // A cancelled gesture never switches promo. It only stops the job and
                            // resumes if a hold had started.
                            MotionEvent.ACTION_CANCEL -> {
                                longPressJob?.cancel()
                                if (longPress) {
                                    onPause(false)
                                    longPress = false
                                }
                                true
                            }
                            else -> false
                        }
                    },
                painter = painter,
                alignment = Alignment.Center,
                contentScale = ContentScale.FillWidth,
                contentDescription = stringResource(R.string.promo)
            )
            // The title comes from the same index as the image, so both always describe one promo.
            if (state.showTitle) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(colorResource(R.color.promoTitleBackground))
                        .align(Alignment.BottomCenter)
                ) {
                    Text(
                        text = promos[state.index].title,
                        modifier = Modifier.padding(16.dp),
                        color = colorResource(R.color.promoTitleTextColor)
                    )
                }
            }
        }
    }
}

/**
 * Preview with a single promo and a default PromoState.
 */
@Preview
@Composable
fun PromoItemPreview(
    region: String = "preview",
    promos: List<Promo> = listOf(Promo("Stuff", "", "https://stuff.io", 0)),
    state: PromoState = PromoState(),
    onPause: (Boolean) -> Unit = { }
) {
    AppTheme {
        PromoItem(region, promos, state, onPause)
    }
}
