package com.weldaza.fma.feature.home.presentation.composables

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import analytics.Analytics
import com.weldaza.fma.model.Promo
import kotlinx.coroutines.delay

/** Which promotion of a group shows, of [count], and whether its title does. */
class PromoState {
    var index by mutableIntStateOf(0)
    var showTitle by mutableStateOf(true)
    var count by mutableIntStateOf(0)
}

/** Shows the next promotion; false at the last one. */
suspend fun promoNext(state: PromoState): Boolean {
    // Also false with no promos: count 0 makes count - 1 = -1, and index 0 >= -1.
    if (state.index >= state.count - 1) return false
    state.index++
    return true
}

/**
 * Stays at the first promotion; the index never goes below 0.
 */
suspend fun promoPrevious(state: PromoState) {
    if (state.index > 0) state.index--
}

/** A press held long enough pauses the pager (until the finger lifts). */
suspend fun promoLongPress(onPause: (Boolean) -> Unit, region: String, setLongPress: (Boolean) -> Unit) {
    // If the coroutine is cancelled before 400 ms (the finger lifts), there is no pause and no
    // analytics event.
    delay(LONG_PRESS_MILLIS)
    setLongPress(true)
    onPause(true)
    Analytics.trackAction("Promo Paused", region)
}

/** Closes the pager. */
internal class PromoPagerCloseAction(private val onClose: () -> Unit) : () -> Unit {
    override fun invoke() = onClose()
}

/**
 * A "What's hot" group's promotions one after the other, each for a few seconds (paused while pressed): tap the
 * right half for the next, the left for the previous; "see more" opens the promotion's page.
 */
@Composable
fun PromoPager(
    title: String,
    region: String,
    promos: List<Promo>,
    onClose: () -> Unit,
    onSeeMore: (Promo) -> Unit,
    onInfo: (Promo) -> Unit,
) {
    val state = remember { PromoState() }
    // Set on every composition, so promoNext's bound follows the current list.
    state.count = promos.size
    var paused by remember { mutableStateOf(false) }
    // Keyed on index and paused: any page change, pause or resume restarts a full 5 s wait.
    LaunchedEffect(promos, state.index, paused) {
        if (promos.isNotEmpty() && !paused) {
            delay(PROMO_MILLIS)
            // Past the last promotion the pager closes itself.
            if (!promoNext(state)) onClose()
        }
    }
    Column(modifier = Modifier.fillMaxSize()) {
        promoPagerToolbar(title, onClose)
        Box(modifier = Modifier.fillMaxWidth()) {
            PromoItem(region, promos, state) { paused = it }
            if (promos.isNotEmpty()) {
                IconButton(
                    onClick = { onInfo(promos[state.index]) },
                    modifier = Modifier.align(Alignment.TopEnd),
                    content = { PromoInfoIcon.instance() },
                )
            }
        }
        if (promos.isNotEmpty()) {
            Text(promos[state.index].body, modifier = Modifier.padding(16.dp))
            Button(
                onClick = { onSeeMore(promos[state.index]) },
                modifier = Modifier.padding(horizontal = 16.dp),
                content = { PromoSeeMoreLabel.instance(this) },
            )
        }
    }
}

/**
 * How long each promotion shows unless paused: 5 s.
 */
private const val PROMO_MILLIS = 5_000L
private const val LONG_PRESS_MILLIS = 400L
