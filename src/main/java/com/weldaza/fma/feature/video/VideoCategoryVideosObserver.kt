/*
 * Swaps the category's loading shimmer for its list when a page of videos arrives. It runs on
 * every delivered list, but only starts the crossfade while the shimmer is still visible.
 */
package com.weldaza.fma.feature.video

import androidx.core.view.isVisible
import androidx.paging.PagedList
import app.binding.VideoCategoryBinding
import com.weldaza.fma.feature.common.view.crossfade
import videos.VideoEntity

/** When the category's videos arrive, the loading shimmer gives way to the list. */
internal class VideoCategoryVideosObserver(
    private val binding: VideoCategoryBinding,
    private val fragment: VideoCategoryFragment,
) : (PagedList<VideoEntity>) -> Unit {
    override fun invoke(videos: PagedList<VideoEntity>) {
        // A delivery after the fragment has left its activity does nothing, so its views are not
        // touched then.
        if (!fragment.isAdded) return
        val shimmer = binding.fragmentVideoCategoryShimmer.layout
        if (shimmer.isVisible) {
            val animation = shimmer.crossfade(binding.fragmentVideoCategoryActual.swipeRefresh)
            binding.rootContainer.tag = animation
            animation.start()
        }
    }
}
