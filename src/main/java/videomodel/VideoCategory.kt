package videomodel

import videos.VideoEntity

data class VideoCategory(val id: String, val name: String)

/** One row of the library: a category and its videos. */
data class VideoCategoryItem(val id: String, val name: String, val videos: List<VideoEntity>) {
    val category: VideoCategory get() = VideoCategory(id, name)
}
