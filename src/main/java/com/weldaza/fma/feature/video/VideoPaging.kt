package com.weldaza.fma.feature.video

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import androidx.paging.PageKeyedDataSource
import kotlinx.coroutines.runBlocking

/**
 * Pages of [T] fetched by [fetch] (page index, page size), on the paging library's fetch thread. [loading] tells
 * whether a further page is on its way; the first page's outcome goes to [onFirstPage].
 */
internal class PagedSource<T : Any>(
    private val pageSize: Int,
    private val loading: MutableLiveData<Boolean>,
    private val onFirstPage: (Result<List<T>>) -> Unit,
    private val fetch: suspend (Int, Int) -> List<T>,
) : PageKeyedDataSource<Int, T>() {
    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, T>) {
        val page = runCatching { runBlocking { fetch(0, pageSize) } }
        onFirstPage(page)
        val items = page.getOrDefault(emptyList())
        callback.onResult(items, null, if (items.size < pageSize) null else 1)
    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, T>) {
        loading.postValue(true)
        val items = runCatching { runBlocking { fetch(params.key, pageSize) } }.getOrDefault(emptyList())
        loading.postValue(false)
        callback.onResult(items, if (items.size < pageSize) null else params.key + 1)
    }

    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, T>) = Unit

    /** Makes a new source each time the last one is invalidated (refresh). */
    class Factory<T : Any>(private val create: () -> PagedSource<T>) : DataSource.Factory<Int, T>() {
        var current: PagedSource<T>? = null
            private set

        override fun create(): DataSource<Int, T> = create.invoke().also { current = it }
    }
}
