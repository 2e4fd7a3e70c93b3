/*
 * Pages through the videos of one category and pairs them with the category itself. load starts
 * paging once. Each page fetched through the repository also replaces currentCategory, and the
 * first page's outcome is stored in firstPage. Every new PagedList reaching the mediator is then
 * published as Success with the category, or as Failure. refresh makes the factory build a fresh
 * source and hence a new list.
 */
package com.weldaza.fma.feature.video

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.weldaza.fma.core.functional.Resource
import com.weldaza.fma.feature.video.data.VideoRepository
import videomodel.VideoCategory
import videos.VideoEntity

/** All videos of one category, page by page. */
class VideoCategoryViewModel(private val categoryId: String?, private val repository: VideoRepository) : ViewModel() {
    /** The category and its (paged) videos. */
    class CategoryVideos(val category: VideoCategory, val videos: PagedList<VideoEntity>)

    private val loading = MutableLiveData(false)
    private val started = MutableLiveData<Boolean>()
    /**
     * Written on the paging thread by the first-page callback and read on the main thread by the
     * mediator, hence volatile.
     */
    @Volatile
    private var firstPage: Result<VideoCategory>? = null

    private val factory = PagedSource.Factory {
        // The fetch below runs before this callback, so currentCategory already holds the category
        // of page 0; a failed page keeps its error.
        PagedSource(PAGE_SIZE, loading, { page -> firstPage = page.map { currentCategory } }) { index, size ->
            val id = categoryId ?: throw IllegalArgumentException("No category")
            // With no categoryId the line above throws; PagedSource catches that, so the first
            // page becomes a Failure instead of a crash.
            repository.category(id, index, size).also { currentCategory = it.category }.videos
        }
    }
    @Volatile
    private var currentCategory = VideoCategory(categoryId.orEmpty(), "")

    private val videos: LiveData<PagedList<VideoEntity>> =
        started.switchMap { LivePagedListBuilder(factory, PAGE_SIZE).build() }

    private val category = MediatorLiveData<Resource<CategoryVideos>>().apply {
        addSource(videos) { list ->
            firstPage?.let { page ->
                value = page.fold({ Resource.Success(CategoryVideos(it, list)) }, { Resource.Failure(it) })
            }
        }
    }

    fun videos(): LiveData<PagedList<VideoEntity>> = videos

    fun category(): LiveData<Resource<CategoryVideos>> = category

    fun loadState(): LiveData<Boolean> = loading

    fun load() {
        // Only the first call sets started; setting it again would make switchMap build a second
        // paged list.
        if (started.value == null) started.value = true
    }

    fun refresh() {
        // Does nothing before load, when no source exists yet.
        factory.current?.invalidate()
    }

    private companion object {
        const val PAGE_SIZE = 20
    }
}
