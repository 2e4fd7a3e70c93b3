package com.weldaza.fma.feature.video.domain.interactor

import com.weldaza.fma.feature.video.data.VideoRepository
import videoplayer.VideoState
import videostate.VideoStateParams

/** The member's last viewing position of a video (0 of 0 when never watched). */
class GetLastKnownVideoState(private val repository: VideoRepository) {
    suspend operator fun invoke(params: VideoStateParams): VideoState = repository.lastKnownState(params.videoId)
}

/** Remembers how far the member watched a video. */
class UpdateLastKnownVideoState(private val repository: VideoRepository) {
    suspend operator fun invoke(params: VideoStateParams) {
        val duration = params.duration ?: return
        if (duration <= 0) return
        repository.saveState(VideoState(params.videoId, (params.position ?: 0).coerceIn(0, duration), duration))
    }
}
