package ui.animation

import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.view.View

/** Fills [animatorSet] with [timings]' animation on each group of [views] (group i starts at durations[i]). */
fun applyShimmer(animatorSet: AnimatorSet, timings: FrameTimings, vararg views: List<View>) {
    val animators = views.flatMapIndexed { index, group ->
        group.map { view ->
            AnimatorInflater.loadAnimator(view.context, timings.resource).apply {
                setTarget(view)
                startDelay = timings.durations.getOrElse(index) { timings.durations.last() }
            }
        }
    }
    animatorSet.playTogether(animators)
}
