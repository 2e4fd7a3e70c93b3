package ui.animation

import com.weldaza.akrfitness.R

/**
 * The object representing the frame timings for the shimmer loading animation.
 *
 * It extends the [FrameTimings] class with the shimmer animator resource
 * and timings that are a quarter of a second (250 milliseconds) apart.
 */
object ShimmerAnimation : FrameTimings(
    resource = R.animator.shimmer_loading,
    durations = longArrayOf(0, 250, 500, 750, 1000)
)
