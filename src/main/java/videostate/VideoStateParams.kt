/*
 * Carries a video's id, with its watched position and duration when known.
 */
package videostate

data class VideoStateParams(val videoId: String, val position: Long? = null, val duration: Long? = null)
