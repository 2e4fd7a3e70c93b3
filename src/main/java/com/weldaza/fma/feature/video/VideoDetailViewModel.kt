/*
 * Fetches one video for its detail screen on the view model's scope and publishes the result as a
 * Resource. Any exception from the repository becomes a Failure and is also posted to error,
 * including the paywall error the repository raises for HTTP 402.
 */
package com.weldaza.fma.feature.video

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.weldaza.fma.core.functional.Resource
import com.weldaza.fma.feature.video.data.VideoRepository
import kotlinx.coroutines.launch
import videos.VideoEntity

/** One video of the library, for its detail screen. */
class VideoDetailViewModel(private val repository: VideoRepository) : ViewModel() {
    private val videoDetail = MutableLiveData<Resource<VideoEntity>>()
    private val mutableError = MutableLiveData<Throwable>()
    val error: LiveData<Throwable> = mutableError

    fun getVideoDetail(): LiveData<Resource<VideoEntity>> = videoDetail

    fun fetchVideo(id: String) {
        viewModelScope.launch {
            // Set on the main thread after the fetch; if fetchVideo is called again in the
            // meantime, whichever call finishes last decides the value.
            videoDetail.value = try {
                Resource.Success(repository.video(id))
            } catch (e: Exception) {
                mutableError.value = e
                Resource.Failure(e)
            }
        }
    }
}
