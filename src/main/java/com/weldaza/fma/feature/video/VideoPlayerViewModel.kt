/*
 * Drives one ExoPlayer for a single video id: it builds a media source from the URL's content
 * type, resumes from the last stored position and stores the position again whenever a position
 * flow emits or the screen pauses. init(videoId) has to run before initPlayer, because it fills
 * lastKnownState, which supplies both initialState and the resume point; if it has not arrived
 * yet, playback starts at 0. fetchShareData fills gymName and shareableUrl in the background, and
 * shareVideo returns null until the URL exists. pauseWithDelay saves the position and then pauses
 * on the player's own looper, and any later setPlayWhenReady call cancels that pending pause job.
 */
package com.weldaza.fma.feature.video

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Handler
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.weldaza.akrfitness.R
import com.weldaza.fma.core.functional.DispatcherProvider
import com.weldaza.fma.core.functional.SingleLiveEvent
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedGymInfo
import com.weldaza.fma.feature.video.domain.interactor.GetLastKnownVideoState
import com.weldaza.fma.feature.video.domain.interactor.GetVideoPlayerPositionFlow
import com.weldaza.fma.feature.video.domain.interactor.GetVideoPlayerStateFlow
import com.weldaza.fma.feature.video.domain.interactor.TrackVideoEvents
import com.weldaza.fma.feature.video.domain.interactor.UpdateLastKnownVideoState
import com.weldaza.fma.util.createShareIntent
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.util.Util
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.android.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield
import logging.Logger
import videoplayer.VideoPlayerState
import videoplayer.VideoState
import videostate.VideoStateParams
import videodata.InitialPlayerState

/**
 * The two flow use cases are not stored as fields; they are only consumed by the field
 * initialisers and the init block.
 */
class VideoPlayerViewModel(
    private val videoId: String,
    val videoPlayer: ExoPlayer,
    private val updateLastKnownVideoState: UpdateLastKnownVideoState,
    private val getLastKnownVideoState: GetLastKnownVideoState,
    private val getGymInfo: GetSelectedGymInfo,
    private val dataSourceFactory: CacheDataSource.Factory,
    getVideoPlayerStateFlow: GetVideoPlayerStateFlow,
    getVideoPlayerPositionFlow: GetVideoPlayerPositionFlow,
    private val trackVideoEvents: TrackVideoEvents,
    private val dispatcherProvider: DispatcherProvider,
) :
    ViewModel() {

    /**
     * Holds the most recent job started by pauseWithDelay, so that setPlayWhenReady can cancel a
     * pause that has not yet run.
     */
    private var pauseJob: Job? = null

    /**
     * Starts as true and is set to false by loadVideo.
     */
    private val mutableLoading = MutableLiveData(true)
    val loading: LiveData<Boolean> = mutableLoading

    private val mutableLastKnownState = SingleLiveEvent<VideoState>()
    val lastKnownState: LiveData<VideoState> = mutableLastKnownState

    /**
     * asLiveData only collects the flow while playerState has active observers.
     */
    val playerState: LiveData<VideoPlayerState> = getVideoPlayerStateFlow().asLiveData()

    init {
        // The empty collector exists only so the flow's own side effects keep running until
        // viewModelScope is cancelled.
        viewModelScope.launch {
            trackVideoEvents(videoId).collect { }
        }
        viewModelScope.launch {
            // Each emission calls saveVideoPosition with its defaults, so it stores the player's
            // position and duration at the moment of that emission.
            getVideoPlayerPositionFlow().collect { saveVideoPosition(videoId) }
        }
        fetchShareData()
    }

    private fun createMediaSourceFactory(uri: Uri): MediaSource.Factory {
        // The type is inferred from the URI, so a path ending in .m3u8 selects HLS; any type
        // without a branch here, such as SmoothStreaming, throws.
        return when (val type = Util.inferContentType(uri)) {
            C.TYPE_HLS -> HlsMediaSource.Factory(dataSourceFactory)
            C.TYPE_DASH -> DashMediaSource.Factory(dataSourceFactory)
            C.TYPE_OTHER -> ProgressiveMediaSource.Factory(dataSourceFactory)
            else -> throw IllegalStateException("Unsupported Media type ($type) for url $uri")
        }
    }

    private var gymName: String? = null
    /**
     * Reading this before fetchShareData finishes throws, which is why shareVideo checks
     * isInitialized before it builds an intent.
     */
    private lateinit var shareableUrl: String

    private fun fetchShareData() {
        viewModelScope.launch {
            val gymInfo = getGymInfo()
            // Until this assignment runs, gymName stays null and createShareIntent falls back to
            // the messages without a gym name.
            gymName = gymInfo.gym.name
            shareableUrl = "https://video.fitness-studio.example/studios/${gymInfo.studioId}/videos/$videoId"
        }
    }

    /**
     * The default arguments are read from the player at call time, which is the player's current
     * position and duration.
     */
    internal suspend fun saveVideoPosition(
        videoId: String,
        position: Long = videoPlayer.currentPosition,
        duration: Long = videoPlayer.duration,
    ) {
        return updateLastKnownVideoState(VideoStateParams(videoId, position, duration))
    }

    fun fetchLastKnownVideoPosition(videoId: String): Job = viewModelScope.launch {
        getLastKnownVideoState(
            VideoStateParams(
                videoId
            )
        ).run {
            // postValue delivers the stored state to observers on the main thread, even though
            // this coroutine may resume elsewhere.
            mutableLastKnownState.postValue(this)
        }
    }

    fun createShareIntent(context: Context, videoTitle: String, instructor: String, thumbnail: Drawable): Intent {
        // Picks one of four messages depending on whether a gym name and an instructor are
        // present; a gym "X" with an empty instructor selects alternate_2 with the title and "X".
        val base = when {
            !gymName.isNullOrEmpty() -> when {
                instructor.isNotEmpty() ->
                    context.getString(R.string.video_share_message, videoTitle, gymName, instructor)
                else ->
                    context.getString(R.string.video_share_message_alternate_2, videoTitle, gymName)
            }
            else -> when {
                instructor.isNotEmpty() ->
                    context.getString(R.string.video_share_message_alternate_1, videoTitle, instructor)
                else ->
                    context.getString(R.string.video_share_message_alternate_3, videoTitle)
            }
        }
        // The shareable URL is appended to the message after a single space.
        return context.createShareIntent(
            "$base $shareableUrl",
            thumbnail
        )
    }

    override fun onCleared() {
        super.onCleared()
        // Only stops playback; the player object itself is not released here.
        videoPlayer.stop()
    }

    val player: ExoPlayer
        get() = videoPlayer

    private val mutableShowThumbnail = MutableLiveData(true)
    val shouldShowThumbnail: LiveData<Boolean> = mutableShowThumbnail

    private val mutableShowCloseIcon = MutableLiveData(false)
    val showCloseIcon: LiveData<Boolean> = mutableShowCloseIcon

    /** Where the video stood when the screen opened (from the last viewing). */
    val initialState: LiveData<InitialPlayerState> = lastKnownState.map { state ->
        when {
            // An ended state wins over its position, so position 5000 with isEnded gives Ended,
            // and position 0 gives BeforeReady.
            state.isEnded -> InitialPlayerState.Ended
            state.position > 0 -> InitialPlayerState.Ready(state.position)
            else -> InitialPlayerState.BeforeReady
        }
    }

    /**
     * Must run before initPlayer so that lastKnownState.value is set.
     */
    fun init(videoId: String) {
        fetchLastKnownVideoPosition(videoId)
    }

    /** Plays [url] from where the member left it (from the start once it was watched to the end). */
    fun initPlayer(url: String) {
        // A player already in STATE_ENDED restarts at 0, and so does a stored state that was ended
        // or a missing one; a stored 42000 that is not ended resumes at 42000.
        val resumeAt = if (videoPlayer.playbackState == Player.STATE_ENDED) 0L
        else lastKnownState.value?.takeUnless { it.isEnded }?.position ?: 0L
        // The seek has to follow setMediaSource and prepare, because setting a new source resets
        // the position.
        loadVideo(url)
        videoPlayer.seekTo(resumeAt)
        setPlayWhenReady(true)
        mutableShowThumbnail.postValue(false)
    }

    fun shouldShowCloseIcon(show: Boolean) {
        mutableShowCloseIcon.value = show
    }

    /** Keeps the position and pauses when the screen goes away. */
    fun cleanup() {
        // An idle player has nothing loaded, so no position is saved and no pause is scheduled.
        if (videoPlayer.playbackState != Player.STATE_IDLE) pauseWithDelay()
    }

    /** The share intent, once the studio's name and the video's address are known. */
    fun shareVideo(context: Context, exercise: String, instructor: String, drawable: Drawable?): Intent? =
        if (drawable == null || !::shareableUrl.isInitialized) null
        else createShareIntent(context, exercise, instructor, drawable)

    fun pauseWithDelay() {
        // Runs on the player's application looper, where ExoPlayer must be accessed, and launches
        // in GlobalScope so the save can still complete after viewModelScope is cancelled.
        pauseJob = GlobalScope.launch(NonCancellable + Handler(videoPlayer.applicationLooper).asCoroutineDispatcher()) {
            Logger.tag("VideoTracker").log("Saving video position")
            saveVideoPosition(videoId)
            // Suspends once between saving the position and clearing playWhenReady.
            yield()
            setPlayWhenReady(false)
        }
    }

    fun loadVideo(url: String) {
        mutableLoading.postValue(false)
        val uri = Uri.parse(url)
        // createMediaSourceFactory throws for an unsupported type before the player is changed,
        // but after loading has already been set to false.
        videoPlayer.setMediaSource(
            createMediaSourceFactory(uri).createMediaSource(MediaItem.fromUri(uri))
        )
        videoPlayer.prepare()
    }

    fun setPlayWhenReady(playWhenReady: Boolean) {
        // Cancels a pause that is still pending, so an earlier pauseWithDelay cannot override this
        // request.
        pauseJob?.cancel()
        videoPlayer.playWhenReady = playWhenReady
    }

}
