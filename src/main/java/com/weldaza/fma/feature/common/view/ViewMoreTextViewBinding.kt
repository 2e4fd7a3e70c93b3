/*
 * Sets up a text view that collapses to a set number of lines, with a "more" button that is shown
 * only when the text is ellipsized. Both binding entry points pass their settings to
 * withViewMoreButton. That function measures the text on the main thread once the lifecycle is
 * started. It also delays button-click work by 100 ms and starts a new task after each text
 * replacement. applyViewMoreStateWithTransition sets the button's visibility and the line limit,
 * optionally inside a 200 ms transition on the parent.
 */
package com.weldaza.fma.feature.common.view

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.interpolator.view.animation.FastOutLinearInInterpolator
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import app.binding.ViewMoreTextBinding
import com.weldaza.akrfitness.R
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * By default the line limit comes from an integer resource, and tapping the text triggers the
 * button's own click.
 */
fun ViewMoreTextBinding.setupReadMoreButton(
    lifecycleOwner: LifecycleOwner,
    maxLinesWhenCollapsed: Int = root.resources.getInteger(R.integer.view_more_default_max_lines),
    animateChanges: Boolean = true,
    afterButtonClick: (TextView, View) -> Unit = { _, _ -> },
    onTextClick: (TextView, View) -> Unit = { _, button -> button.callOnClick() },
) {
    replaceableText.withViewMoreButton(
        lifecycleOwner,
        moreButton,
        maxLinesWhenCollapsed,
        animateChanges,
        afterButtonClick,
        onTextClick
    )
}

/**
 * Uses the same defaults as setupReadMoreButton, without default arguments, and always animates.
 */
fun ViewMoreTextBinding.setupReadMoreButtonJava(lifecycleOwner: LifecycleOwner) {
    val maxLinesWhenCollapsed = root.resources.getInteger(R.integer.view_more_default_max_lines)
    val afterButtonClick: (TextView, View) -> Unit = { _, _ -> }
    val onTextClick: (TextView, View) -> Unit = { _, button -> button.callOnClick() }
    replaceableText.withViewMoreButton(
        lifecycleOwner,
        moreButton,
        maxLinesWhenCollapsed,
        true,
        afterButtonClick,
        onTextClick
    )
}

fun ReplaceableTextView.withViewMoreButton(
    lifecycleOwner: LifecycleOwner,
    button: View,
    maxLinesWhenCollapsed: Int,
    animateChanges: Boolean,
    afterButtonClick: (TextView, View) -> Unit,
    onTextClick: (TextView, View) -> Unit
) {
    // The collapsed limit is applied right away, so the text is limited before any measurement
    // runs.
    maxLines = maxLinesWhenCollapsed
    val view = this
    val lifecycleScope = lifecycleOwner.lifecycleScope
    lifecycleScope.launchWhenStarted {
        // Starts as false, and the button is shown only for an exact true, so a false or null
        // result keeps it hidden.
        val wasEllipsized = AtomicReference<Boolean?>(false)
        // MeasureEllipsizedTask runs on the main dispatcher with the shared reference, and the
        // result is read only after it returns.
        withContext(
            Dispatchers.Main,
            MeasureEllipsizedTask(wasEllipsized, view)
        )
        button.isVisible = wasEllipsized.get() == true
    }
    setClickHandler { onTextClick(view, button) }
    // The dimension is cut to an Int by toInt, which drops any fraction.
    setMinTouchArea(button, view.resources.getDimension(R.dimen.min_touch_area).toInt())
    button.setClickAction {
        // The click work is posted to the view's queue and runs 100 ms later, not inside the
        // click.
        view.postDelayed(
            AfterButtonClickTask(afterButtonClick, view, button, animateChanges),
            100L
        )
    }
    // Each replacement starts a separate task that holds the new text, and each task waits until
    // the lifecycle is started.
    doBeforeTextReplaced { _, newText ->
        lifecycleScope.launchWhenStarted(
            AfterTextReplacedTask(
                view,
                maxLinesWhenCollapsed,
                newText,
                button,
                animateChanges,
            )
        )
    }
}

/**
 * The defaults read the current line limit and the button's visibility, so a call with only the
 * required arguments keeps the state and may only animate.
 */
internal fun applyViewMoreStateWithTransition(
    target: ReplaceableTextView,
    moreButton: View,
    animateChanges: Boolean,
    newMaxLines: Int = target.maxLines,
    isEllipsized: Boolean = moreButton.isVisible,
    animate: Boolean = animateChanges
) {
    if (animate) {
        val transition: TransitionSet = AutoTransition()
        transition.setInterpolator(FastOutLinearInInterpolator())
        transition.setDuration(200L)
        (target.parent as? ViewGroup)?.let { group ->
            TransitionManager.beginDelayedTransition(group, transition)
        }
    }
    moreButton.isVisible = isEllipsized
    // The line limit is assigned only when it differs from the current value.
    if (target.maxLines != newMaxLines) {
        target.maxLines = newMaxLines
    }
}
