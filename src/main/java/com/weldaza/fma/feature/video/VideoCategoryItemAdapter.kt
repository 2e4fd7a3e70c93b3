/*
 * Binds video entities into thumbnail rows for a RecyclerView, with ListAdapter diffing each
 * submitted list through DIFF_CALLBACK. onCreateViewHolder inflates a row binding, and
 * onBindViewHolder either fills the row from its item or clears it when the item is null.
 * VideoItemHolder does all the view work, and each bound row gets a click listener built from this
 * adapter and its item.
 */
package com.weldaza.fma.feature.video

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.VideoThumbnailBinding3
import com.weldaza.akrfitness.R
import com.weldaza.fma.feature.common.view.onClick
import display.loadThumbnail
import videos.VideoEntity
import video.toVideoItem

/**
 * Kept as a public property; the adapter never calls it directly but passes itself to each row's
 * VideoCategoryItemClickListener.
 */
class VideoCategoryItemAdapter(
    val videoClickListener: (VideoEntity) -> Unit
) : ListAdapter<VideoEntity, VideoCategoryItemAdapter.VideoItemHolder>(DIFF_CALLBACK) {

    override fun onBindViewHolder(holder: VideoItemHolder, position: Int) {
        val item = getItem(position)
        // A null item clears the row, so a recycled holder does not keep the previous video's
        // text, tint, thumbnail or click handler.
        when (item) {
            null -> holder.clear()
            else -> holder.bind(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoItemHolder {
        val binding = VideoThumbnailBinding3.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return VideoItemHolder(binding)
    }

    inner class VideoItemHolder(private val binding: VideoThumbnailBinding3) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: VideoEntity) {
            // The entity is converted to a display item using the row's context; inside this
            // block, this is that item and it is the binding.
            with(item.toVideoItem(itemView.context)) {
                binding.let {
                    it.difficultyText.text = this.difficulty.label
                    // Every non-null relative compound drawable of the difficulty text is tinted
                    // with the difficulty's color.
                    it.difficultyText.compoundDrawablesRelative.filterNotNull().forEach { drawable ->
                        drawable.setTint(this.difficulty.color)
                    }

                    this.loadThumbnail(it.thumbnail)

                    it.titleText.text = this.title
                    it.instructorAndCategoryText.text = this.instructorAndCategory
                    it.durationText.text = this.duration
                    it.durationText.contentDescription = this.durationDescription
                }

                itemView.onClick(VideoCategoryItemClickListener(this@VideoCategoryItemAdapter, item))
            }
        }

        fun clear() {
            binding.let {
                it.difficultyText.compoundDrawablesRelative.filterNotNull().forEach { drawable ->
                    drawable.setTint(ContextCompat.getColor(itemView.context, R.color.transparent))
                }
                it.thumbnail.setImageResource(R.drawable.video_thumbnail_placeholder)
                it.difficultyText.text = ""
                it.titleText.text = ""
                it.instructorAndCategoryText.text = ""
                it.durationText.text = ""
            }

            // An empty handler replaces any earlier one, so tapping a cleared row does nothing.
            itemView.onClick {}
        }
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<VideoEntity>() {

            // Rows with the same id count as the same video, so a list where id 7 only changed its
            // title rebinds that row in place rather than removing and inserting it.
            override fun areItemsTheSame(oldItem: VideoEntity, newItem: VideoEntity): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: VideoEntity, newItem: VideoEntity): Boolean {
                // Relies on VideoEntity's equals; the row is rebound whenever the two entities do
                // not compare equal.
                return oldItem == newItem
            }
        }
    }
}
