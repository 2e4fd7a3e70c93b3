package videos

/** How hard a video is: its key ("beginner", "intermediate", "advanced", "all_levels") and its label. */
data class VideoDifficultyData(val id: String, val label: String) {
    val value: String get() = id
}

/** A video of the studio's library, as the video API sends it. */
data class VideoEntity(
    val id: String,
    val title: String,
    val description: String,
    val instructor: String,
    val category: String,
    val difficulty: VideoDifficultyData,
    val durationSeconds: Int,
    val thumbnailUrl: String,
    val url: String,
) {
    fun getVideoName(): String = title

    val instructorsAndCategory: String get() = listOf(instructor, category).filter { it.isNotBlank() }.joinToString(" \u00b7 ")

    /** The length in seconds. */
    val duration: Int get() = durationSeconds
}
