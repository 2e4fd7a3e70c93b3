package videos

/** An on-demand video as the video thumbnails show it; [duration] in seconds. */
data class VideoEntity(
    val id: String,
    val title: String,
    val thumbnailUrl: String,
    val difficulty: Difficulty,
    val instructor: String,
    val category: String,
    val duration: Int,
) {
    val instructorsAndCategory: String get() = listOf(instructor, category).filter { it.isNotBlank() }.joinToString(" \u00b7 ")

    /** A difficulty level as the backend names it ("beginner", "all_levels", ...). */
    data class Difficulty(val value: String)
}
