package com.weldaza.fma.feature.video

import android.view.View
import videos.VideoEntity

/** Opens the tapped video of a category row. */
internal class VideoCategoryItemClickListener(
    private val adapter: VideoCategoryItemAdapter,
    private val item: VideoEntity,
) : (View) -> Unit {
    /**
     * The tapped view is ignored; this opens the item bound when the row was built.
     */
    override fun invoke(view: View) = adapter.videoClickListener(item)
}
