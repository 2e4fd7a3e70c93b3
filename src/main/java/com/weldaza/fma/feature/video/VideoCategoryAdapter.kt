/*
 * Shows one category's videos as cards from a PagedList, matched by id. Each bind turns the video
 * into a display item for the text, duration, difficulty tint and thumbnail. A tap hands the
 * original video to the listener set with setOnVideoClickListener, which does nothing until one is
 * set.
 */
package com.weldaza.fma.feature.video

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.binding.VideoListItemBinding
import com.weldaza.fma.feature.common.view.onClick
import display.loadThumbnail
import video.toVideoItem
import videos.VideoEntity

/** The videos of one category, one card each. */
class VideoCategoryAdapter : PagedListAdapter<VideoEntity, VideoCategoryAdapter.Holder>(DIFF) {
    /**
     * Read when a card is tapped, not when it is bound, so a listener set after the list appears
     * still applies to cards already shown.
     */
    private var onVideoClick: (VideoEntity) -> Unit = {}

    fun setOnVideoClickListener(listener: (VideoEntity) -> Unit) {
        onVideoClick = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(VideoListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        getItem(position)?.let(holder::bind)
    }

    inner class Holder(private val binding: VideoListItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(video: VideoEntity) {
            val item = video.toVideoItem(itemView.context)
            binding.videoTitle.text = item.title
            binding.videoInstructor.text = item.instructorAndCategory
            binding.videoDuration.text = item.duration
            binding.videoDuration.contentDescription = item.durationDescription
            binding.videoDifficulty.text = item.difficulty.label
            // compoundDrawablesRelative gives the start, top, end and bottom drawables, with null
            // where a side has none; every non-null one takes the difficulty's color.
            binding.videoDifficulty.compoundDrawablesRelative.filterNotNull().forEach { it.setTint(item.difficulty.color) }
            item.loadThumbnail(binding.videoPreviewImage)
            itemView.onClick { onVideoClick(video) }
        }
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<VideoEntity>() {
            // Same id means the same video, so a changed video is redrawn in place;
            // areContentsTheSame then compares with equals to decide whether the card needs
            // rebinding.
            override fun areItemsTheSame(oldItem: VideoEntity, newItem: VideoEntity) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: VideoEntity, newItem: VideoEntity) = oldItem == newItem
        }
    }
}
