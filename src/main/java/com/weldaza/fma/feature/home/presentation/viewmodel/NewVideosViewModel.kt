/*
 * Turns a new-videos home module into one thumbnail view model per video and merges each
 * thumbnail's videoId stream into the single toast event, so a tap on any thumbnail surfaces its
 * id. Each setModule call detaches the previous thumbnails before attaching the new ones.
 */
package com.weldaza.fma.feature.home.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.weldaza.fma.core.functional.SingleLiveEvent
import entity.HomeModule

/** The studio's newest videos: a tap opens a video ([toastEvent] with its id), "view all" the Video tab ([bannerEvent]). */
class NewVideosViewModel : ViewModel() {
    private val _videos = MutableLiveData<List<VideoThumbnailViewModel>>(emptyList())
    private val _bannerEvent = SingleLiveEvent<Boolean>()
    private val _toastEvent = MediatorLiveData<String>()

    val videos: LiveData<List<VideoThumbnailViewModel>> get() = _videos
    val bannerEvent: LiveData<Boolean> get() = _bannerEvent
    val toastEvent: LiveData<String> get() = _toastEvent

    fun setModule(module: HomeModule.NewVideosModule) {
        // Without this, thumbnails from an earlier module would stay attached and keep feeding
        // taps into the toast event.
        _videos.value.orEmpty().forEach { _toastEvent.removeSource(it.videoId) }
        _videos.value = module.videos.map { video ->
            VideoThumbnailViewModel().apply {
                setEntity(video)
                // Null ids are dropped, so only a real id reaches the toast event.
                _toastEvent.addSource(videoId) { id -> if (id != null) _toastEvent.value = id }
            }
        }
    }

    fun onViewAllClicked() {
        _bannerEvent.value = true
    }
}
