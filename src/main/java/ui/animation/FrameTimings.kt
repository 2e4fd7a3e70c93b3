package ui.animation

import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.view.View
import androidx.annotation.AnimatorRes

/**
 * Frame timings of a placeholder animation: the animator [resource] played on groups of views, the n-th group
 * starting [durations]`[n]` milliseconds after the first.
 */
open class FrameTimings(@AnimatorRes val resource: Int, val durations: LongArray) {
    /** Adds to [set] the animator played on each view of [primary] and [secondary], offset by [timings]. */
    fun configure(set: AnimatorSet, timings: FrameTimings, primary: List<View>, secondary: List<View>) {
        val animators = mutableListOf<Animator>()
        listOf(primary, secondary).forEachIndexed { group, views ->
            views.forEach { view ->
                animators += AnimatorInflater.loadAnimator(view.context, resource).apply {
                    setTarget(view)
                    startDelay = timings.durations[minOf(group, timings.durations.lastIndex)]
                }
            }
        }
        set.playTogether(animators)
    }

    companion object {
        /** Groups a quarter of a second apart. */
        @JvmField
        val STANDARD = FrameTimings(0, longArrayOf(0, 250, 500, 750, 1000))
    }
}
