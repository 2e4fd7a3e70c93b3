package videoplayer

/** The player's playback state. */
sealed class VideoPlayerState {
    object Idle : VideoPlayerState()
    object Buffering : VideoPlayerState()
    object Playing : VideoPlayerState()
    object Paused : VideoPlayerState()
    object Ended : VideoPlayerState()
    data class Error(val error: Throwable) : VideoPlayerState()

    override fun toString(): String = javaClass.simpleName
}

/** How far the member watched a video: [position] of [duration] milliseconds (0 when never watched). */
data class VideoState(val videoId: String, val position: Long, val duration: Long) {
    val isEnded: Boolean get() = duration > 0 && position >= duration
}
