/*
 * Wraps the video service so that an HTTP 402 answer surfaces as VideoPaywallError. It also keeps
 * each video's last position and duration in shared preferences, under keys built from the video's
 * id.
 */
package com.weldaza.fma.feature.video.data

import android.content.SharedPreferences
import com.weldaza.fma.feature.video.domain.interactor.error.VideoPaywallError
import retrofit2.HttpException
import videoplayer.VideoState

/** The video library and the member's viewing positions (kept on the device). */
class VideoRepository(private val service: VideoService, private val positions: SharedPreferences) {
    suspend fun categories(pageIndex: Int, pageSize: Int) = call { service.getCategories(pageIndex, pageSize) }

    suspend fun newVideos() = call { service.getNewVideos() }

    suspend fun category(id: String, pageIndex: Int, pageSize: Int) = call { service.getCategory(id, pageIndex, pageSize) }

    suspend fun video(id: String) = call { service.getVideo(id) }

    /**
     * A video with id v is stored as v.position and v.duration; either one, when missing, reads as
     * 0.
     */
    fun lastKnownState(videoId: String) = VideoState(
        videoId,
        positions.getLong("$videoId.position", 0),
        positions.getLong("$videoId.duration", 0),
    )

    fun saveState(state: VideoState) {
        // apply updates the preferences in memory at once and writes them to disk in the
        // background.
        positions.edit().putLong("${state.videoId}.position", state.position)
            .putLong("${state.videoId}.duration", state.duration).apply()
    }

    private suspend fun <T> call(request: suspend () -> T): T = try {
        request()
    } catch (e: HttpException) {
        // Other HTTP codes are rethrown as they came; non-HTTP exceptions never reach this catch.
        throw if (e.code() == HTTP_PAYMENT_REQUIRED) VideoPaywallError(e) else e
    }

    private companion object {
        const val HTTP_PAYMENT_REQUIRED = 402
    }
}
