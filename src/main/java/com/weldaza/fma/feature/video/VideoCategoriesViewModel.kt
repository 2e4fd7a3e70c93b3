package com.weldaza.fma.feature.video

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.weldaza.fma.feature.profile.domain.interactor.GetUserLoginStatus
import com.weldaza.fma.feature.video.data.VideoRepository
import kotlinx.coroutines.runBlocking
import videomodel.VideoCategoryItem
import videos.VideoEntity

/** Where the video library stands for the member. */
sealed class VideoLibraryState {
    data object LoggedOut : VideoLibraryState()
    data object Loading : VideoLibraryState()

    /** The first page of categories came with the [newVideos]; [isEmpty] when the studio has no videos at all. */
    data class Loaded(val newVideos: List<VideoEntity>, val isEmpty: Boolean) : VideoLibraryState()

    /** The library could not load: no network, or no pass that includes videos ([error]). */
    data class Failed(val error: Throwable) : VideoLibraryState()
}

/**
 * The video library: the new videos and the categories with their videos, page by page, for a signed-in member.
 * [loggedInState] tells what to show; [pagedVideos] holds the categories.
 */
class VideoCategoriesViewModel(
    private val repository: VideoRepository,
    private val getUserLoginStatus: GetUserLoginStatus,
) : ViewModel() {
    private val loading = MutableLiveData(false)
    private val loggedIn = MutableLiveData<Boolean>()
    private val state = MutableLiveData<VideoLibraryState>()

    private val factory = PagedSource.Factory {
        PagedSource(PAGE_SIZE, loading, ::onFirstPage) { index, size -> repository.categories(index, size) }
    }

    private val firstPageError = state.map { (it as? VideoLibraryState.Failed)?.error }
    private val settled = state.map { it != VideoLibraryState.Loading }

    private val pagedVideos: LiveData<PagedList<VideoCategoryItem>?> = loggedIn.switchMap { isLoggedIn ->
        if (isLoggedIn) LivePagedListBuilder(factory, PAGE_SIZE).build() else MutableLiveData(null)
    }

    init {
        reload()
    }

    fun loadingState(): LiveData<Boolean> = loading

    fun loggedInState(): LiveData<VideoLibraryState> = state

    fun pagedVideos(): LiveData<PagedList<VideoCategoryItem>?> = pagedVideos

    /** Why the library's first page failed (null when it loaded). */
    fun firstPageError(): LiveData<Throwable?> = firstPageError

    /** Whether the library has settled (loaded, failed or signed out): the location can be changed then. */
    fun refreshState(): LiveData<Boolean> = settled

    /** Loads the library again (after a pull to refresh, a location or member change). */
    fun reload() {
        val isLoggedIn = getUserLoginStatus.isLoggedIn()
        state.value = if (isLoggedIn) VideoLibraryState.Loading else VideoLibraryState.LoggedOut
        if (loggedIn.value != isLoggedIn) loggedIn.value = isLoggedIn else if (isLoggedIn) factory.current?.invalidate()
    }

    /** On the paging thread: the first page's outcome, with the new videos when it loaded. */
    private fun onFirstPage(page: Result<List<VideoCategoryItem>>) {
        state.postValue(page.fold({ categories ->
            val newVideos = runCatching { runBlocking { repository.newVideos() } }.getOrDefault(emptyList())
            VideoLibraryState.Loaded(newVideos, categories.isEmpty() && newVideos.isEmpty())
        }, VideoLibraryState::Failed))
    }

    private companion object {
        const val PAGE_SIZE = 10
    }
}
