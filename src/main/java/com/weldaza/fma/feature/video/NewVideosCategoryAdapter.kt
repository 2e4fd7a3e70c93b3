/*
 * Shows lists of videos as rows in an outer RecyclerView, each row having a title and a nested
 * list run by its own VideoCategoryItemAdapter. Lists arrive through submitList, and
 * onBindViewHolder passes each one to its holder, which forwards it to the inner adapter. All
 * holders share one RecycledViewPool, so inner item views can be reused across rows. Video clicks
 * go straight to videoClickListener.
 */
package com.weldaza.fma.feature.video

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.VideoCategoryItemBinding
import com.weldaza.akrfitness.R
import com.weldaza.fma.feature.common.view.applyVisibility
import videos.VideoEntity

@StabilityInferred(parameters = 0)
class NewVideosCategoryAdapter(
    val videoClickListener: (VideoEntity) -> Unit,
) : ListAdapter<List<VideoEntity>, NewVideosCategoryAdapter.VideoCategoryHolder>(DIFF_CALLBACK) {

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<List<VideoEntity>>() {
            // The whole list is a single row, so only its size identifies it
            override fun areItemsTheSame(oldItem: List<VideoEntity>, newItem: List<VideoEntity>): Boolean {
                return oldItem.size == newItem.size
            }

            // Uses List equality, comparing element by element, so a same-size list with one
            // changed entry is the same row but gets rebound.
            override fun areContentsTheSame(oldItem: List<VideoEntity>, newItem: List<VideoEntity>): Boolean {
                return oldItem == newItem
            }
        }
    }

    /**
     * Made once per adapter instance and reached from every holder because VideoCategoryHolder is
     * an inner class.
     */
    private val recycledViewPool = RecyclerView.RecycledViewPool()

    override fun onBindViewHolder(holder: VideoCategoryHolder, position: Int) {
        val item = getItem(position)
        if (item != null) {
            holder.bind(item)
        } else {
            holder.clear()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoCategoryHolder {
        val binding = VideoCategoryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return VideoCategoryHolder(binding)
    }

    inner class VideoCategoryHolder(private val binding: VideoCategoryItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        private val itemAdapter: VideoCategoryItemAdapter

        init {
            // Set once in init, so the pool is shared before any list is submitted.
            binding.videoList.setRecycledViewPool(recycledViewPool)
            itemAdapter = VideoCategoryItemAdapter(videoClickListener).apply {
                binding.videoList.adapter = this
            }
        }

        fun bind(item: List<VideoEntity>) {
            itemAdapter.submitList(item)
            // Always hidden for this row, unlike the clear path.
            binding.viewAllText.visibility = View.GONE
            binding.nameText.text = itemView.context.getString(R.string.new_videos)
        }

        fun clear() {
            itemAdapter.submitList(emptyList())
            binding.viewAllText.applyVisibility { }
            binding.nameText.text = ""
        }
    }
}
