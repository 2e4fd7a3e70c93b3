/*
 * Shows the library as a vertical list of category rows, each holding a horizontal list of its
 * videos. Rows arrive page by page from a PagedList and are matched by id. Each Holder owns one
 * inner adapter for its row's videos, and all inner lists share one view pool. A tap on a
 * category's name or its "View all" passes the category to onCategory, and a tap on a video goes
 * through the inner adapter to onVideo.
 */
package com.weldaza.fma.feature.video

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.binding.VideoCategoryItemBinding
import com.weldaza.fma.feature.common.view.onClick
import videomodel.VideoCategory
import videomodel.VideoCategoryItem
import videos.VideoEntity

/** The library's categories, each a row of its videos with "View all". */
class VideoCategoriesAdapter(
    private val onCategory: (VideoCategory) -> Unit,
    private val onVideo: (VideoEntity) -> Unit,
) : PagedListAdapter<VideoCategoryItem, VideoCategoriesAdapter.Holder>(DIFF) {
    /**
     * Shared by every row's inner list, so video cards that scroll out of one row can be reused by
     * another instead of being inflated again.
     */
    private val pool = RecyclerView.RecycledViewPool()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(VideoCategoryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // getItem is null for a position whose page has not loaded yet, and the row is then left
        // as it was.
        getItem(position)?.let(holder::bind)
    }

    inner class Holder(private val binding: VideoCategoryItemBinding) : RecyclerView.ViewHolder(binding.root) {
        private val videos = VideoCategoryItemAdapter(onVideo)

        init {
            binding.videoList.setRecycledViewPool(pool)
            binding.videoList.adapter = videos
        }

        fun bind(item: VideoCategoryItem) {
            binding.nameText.text = item.name
            videos.submitList(item.videos)
            // Set again on every bind because a recycled Holder shows a different category, and
            // the listener must capture the current item.
            binding.nameText.onClick { onCategory(item.category) }
            binding.viewAllText.onClick { onCategory(item.category) }
        }
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<VideoCategoryItem>() {
            override fun areItemsTheSame(oldItem: VideoCategoryItem, newItem: VideoCategoryItem) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: VideoCategoryItem, newItem: VideoCategoryItem) = oldItem == newItem
        }
    }
}
