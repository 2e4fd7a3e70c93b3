/*
 * Turns the player into flows: its state on every change, its position every five seconds while it
 * plays, and analytics events for starting, pausing and ending a video. TrackVideoEvents builds on
 * the state flow, so it sees each state once per change.
 */
package com.weldaza.fma.feature.video.domain.interactor

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.weldaza.fma.util.AnalyticsTracker
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach
import videoplayer.VideoPlayerState

/** The player's state as it changes. */
class GetVideoPlayerStateFlow(private val player: ExoPlayer) {
    operator fun invoke(): Flow<VideoPlayerState> = callbackFlow {
        // The order sets precedence: an error wins over everything, then ended, then buffering. A
        // ready player that is not playing counts as paused, as after the member presses pause.
        fun current(): VideoPlayerState = when {
            player.playerError != null -> VideoPlayerState.Error(player.playerError!!)
            player.playbackState == Player.STATE_ENDED -> VideoPlayerState.Ended
            player.playbackState == Player.STATE_BUFFERING -> VideoPlayerState.Buffering
            player.isPlaying -> VideoPlayerState.Playing
            player.playbackState == Player.STATE_READY -> VideoPlayerState.Paused
            else -> VideoPlayerState.Idle
        }
        // Several callbacks can fire for one change, such as a state change and an isPlaying
        // change together. Each sends the recomputed state, and distinctUntilChanged drops the
        // repeats.
        val listener = object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                trySend(current())
            }

            override fun onIsPlayingChanged(isPlaying: Boolean) {
                trySend(current())
            }

            override fun onPlayerError(error: PlaybackException) {
                trySend(current())
            }
        }
        // Sends the current state first, so a collector does not have to wait for the next change.
        trySend(current())
        player.addListener(listener)
        // Keeps the flow open until the collector cancels, then detaches the listener.
        awaitClose { player.removeListener(listener) }
    }.distinctUntilChanged()
}

/** Ticks with the playback position every few seconds while the video plays. */
class GetVideoPlayerPositionFlow(private val player: ExoPlayer) {
    operator fun invoke(): Flow<Long> = flow {
        while (true) {
            // The wait comes first, so the first position arrives no sooner than five seconds in.
            // Ticks during a pause or buffering emit nothing, and the loop ends only when the
            // collector cancels.
            delay(POSITION_INTERVAL_MS)
            if (player.isPlaying) emit(player.currentPosition)
        }
    }

    private companion object {
        const val POSITION_INTERVAL_MS = 5_000L
    }
}

/** Reports when the member starts, pauses and finishes a video. */
class TrackVideoEvents(private val stateFlow: GetVideoPlayerStateFlow, private val tracker: AnalyticsTracker) {
    /**
     * The filter comes after the distinct state flow, so Playing, Buffering, Playing yields two
     * Playing events. The event name is "Video" followed by the state's class name, such as "Video
     * Paused".
     */
    operator fun invoke(videoId: String): Flow<VideoPlayerState> = stateFlow()
        .filter { it == VideoPlayerState.Playing || it == VideoPlayerState.Paused || it == VideoPlayerState.Ended }
        .onEach { tracker.trackEvent("Video ${it.javaClass.simpleName}", mapOf("videoId" to videoId)) }
}
