package com.weldaza.fma.feature.video

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.weldaza.fma.feature.profile.domain.interactor.GetUserLoginStatus
import com.weldaza.fma.feature.video.data.VideoRepository
import kotlinx.coroutines.launch
import videomodel.VideoCategoryItem
import videos.VideoEntity

/**
 * The video library: the new videos and the categories with their videos, page by page, for a signed-in member.
 * A failed first page (no network, no pass) is reported through [firstPageError].
 */
class VideoCategoriesViewModel(
    private val repository: VideoRepository,
    private val getUserLoginStatus: GetUserLoginStatus,
) : ViewModel() {
    private val loading = MutableLiveData(false)
    private val refreshing = MutableLiveData(false)
    private val loggedIn = MutableLiveData<Boolean>()
    private val newVideos = MutableLiveData<List<VideoEntity>>()
    private val firstPageError = MutableLiveData<Throwable?>()

    private val factory = PagedSource.Factory {
        PagedSource(PAGE_SIZE, loading, { page -> firstPageError.postValue(page.exceptionOrNull()) }) { index, size ->
            repository.categories(index, size)
        }
    }

    private val pagedVideos: LiveData<PagedList<VideoCategoryItem>?> = loggedIn.switchMap { isLoggedIn ->
        if (isLoggedIn) LivePagedListBuilder(factory, PAGE_SIZE).build() else MutableLiveData(null)
    }

    init {
        reload()
    }

    fun loadingState(): LiveData<Boolean> = loading

    fun loggedInState(): LiveData<Boolean> = loggedIn

    fun pagedVideos(): LiveData<PagedList<VideoCategoryItem>?> = pagedVideos

    fun newVideos(): LiveData<List<VideoEntity>> = newVideos

    fun firstPageError(): LiveData<Throwable?> = firstPageError

    fun refreshState(): LiveData<Boolean> = refreshing

    /** Loads the library again (after a pull to refresh, a location or member change). */
    fun reload() {
        val isLoggedIn = getUserLoginStatus.isLoggedIn()
        if (loggedIn.value != isLoggedIn) loggedIn.value = isLoggedIn else factory.current?.invalidate()
        if (!isLoggedIn) return
        refreshing.value = true
        viewModelScope.launch {
            newVideos.value = runCatching { repository.newVideos() }.getOrDefault(emptyList())
            refreshing.value = false
        }
    }

    private companion object {
        const val PAGE_SIZE = 10
    }
}
