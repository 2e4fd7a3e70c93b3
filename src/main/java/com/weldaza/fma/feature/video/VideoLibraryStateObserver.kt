/*
 * Maps each library state onto the fragment: the signed-in flag first, then the shimmer, new
 * videos, empty state or error.
 */
package com.weldaza.fma.feature.video

import app.binding.VideoContainerBinding

/** Shows the library as it stands: the sign-in invitation, the shimmer, the videos, or what went wrong. */
internal class VideoLibraryStateObserver(
    val binding: VideoContainerBinding,
    val fragment: VideoCategoriesFragment,
) : (VideoLibraryState) -> Unit {
    override fun invoke(state: VideoLibraryState) {
        // Loading, Loaded and Failed all pass true here; only LoggedOut passes false.
        fragment.updateLoggedInState(state != VideoLibraryState.LoggedOut)
        when (state) {
            VideoLibraryState.LoggedOut -> Unit
            VideoLibraryState.Loading -> fragment.updateShimmer(true)
            is VideoLibraryState.Loaded -> {
                fragment.updateShimmer(false)
                // All new videos are submitted as one list element; with none, no element is
                // submitted.
                fragment.newVideosAdapter.submitList(if (state.newVideos.isEmpty()) emptyList() else listOf(state.newVideos))
                fragment.showEmptyState(state.isEmpty)
            }
            is VideoLibraryState.Failed -> {
                fragment.updateShimmer(false)
                fragment.showError(state.error)
            }
        }
    }
}
