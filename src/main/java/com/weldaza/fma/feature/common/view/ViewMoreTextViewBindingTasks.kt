package com.weldaza.fma.feature.common.view

import android.view.View
import android.widget.TextView
import androidx.core.view.doOnNextLayout
import androidx.core.view.isVisible
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

/** Waits for the view's next layout pass. */
private suspend fun View.awaitNextLayout() = suspendCancellableCoroutine { cont ->
    doOnNextLayout { if (cont.isActive) cont.resume(Unit) }
    // Requests a layout so the callback fires even when none is pending; without it the coroutine
    // could wait forever.
    requestLayout()
}

/** Finds out, once the text is laid out, whether it is cut short. */
internal class MeasureEllipsizedTask(
    private val wasEllipsized: AtomicReference<Boolean?>,
    private val view: ReplaceableTextView,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Waits only when there is no layout yet or one is pending, because isEllipsized reads the
        // current layout.
        if (view.layout == null || view.isLayoutRequested) view.awaitNextLayout()
        wasEllipsized.set(view.isEllipsized)
    }
}

/** After the text was replaced: collapses it again and shows "more" only when the new text is cut short. */
internal class AfterTextReplacedTask(
    private val view: ReplaceableTextView,
    private val maxLinesWhenCollapsed: Int,
    private val newText: CharSequence?,
    private val button: View,
    private val animateChanges: Boolean,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (newText.isNullOrEmpty()) {
            // Null or empty text has nothing to cut short, so there is no layout to wait for.
            applyViewMoreStateWithTransition(view, button, animateChanges, maxLinesWhenCollapsed, isEllipsized = false)
            return
        }
        // Collapses before the layout pass, so isEllipsized is measured at the collapsed line
        // count.
        view.maxLines = maxLinesWhenCollapsed
        view.awaitNextLayout()
        applyViewMoreStateWithTransition(view, button, animateChanges, maxLinesWhenCollapsed, view.isEllipsized)
    }
}

/** The "more" button's action: shows the whole text, hides the button, then runs the caller's action. */
internal class AfterButtonClickTask(
    private val afterButtonClick: (TextView, View) -> Unit,
    private val view: ReplaceableTextView,
    private val button: View,
    private val animateChanges: Boolean,
) : Runnable {
    override fun run() {
        // Int.MAX_VALUE lines lets every line show.
        applyViewMoreStateWithTransition(view, button, animateChanges, Int.MAX_VALUE, isEllipsized = false)
        afterButtonClick(view, button)
        button.isVisible = false
    }
}
