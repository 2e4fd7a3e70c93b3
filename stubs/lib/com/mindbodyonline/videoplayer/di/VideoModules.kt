/*
 * Stand-in for the maker's unpublished video player library: its Koin modules. The player module provides the
 * one ExoPlayer the app plays videos with and the data source that caches what it streams.
 */
package com.mindbodyonline.videoplayer.di

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.qualifier.Qualifier
import org.koin.dsl.module
import java.io.File

private const val CACHE_BYTES = 100L * 1024 * 1024

fun videoPlayerModule(appNameRes: Int): Module = module {
    single<ExoPlayer> { ExoPlayer.Builder(androidContext()).build() }
    single {
        SimpleCache(
            File(androidContext().cacheDir, "video"),
            LeastRecentlyUsedCacheEvictor(CACHE_BYTES),
            StandaloneDatabaseProvider(androidContext()),
        )
    }
    single {
        CacheDataSource.Factory()
            .setCache(get<SimpleCache>())
            .setUpstreamDataSourceFactory(DefaultHttpDataSource.Factory().setUserAgent(androidContext().getString(appNameRes)))
    }
}

fun videoApiModule(okHttpClientQualifier: Qualifier): Module = module { }

fun videoDomainModule(): Module = module { }
