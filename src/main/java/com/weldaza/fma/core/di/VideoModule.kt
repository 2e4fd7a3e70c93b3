/*
 * Wires the Video tab into Koin. Services are singles built on first request, while the five video
 * interactors are factories, made anew for each consumer. The player view model takes its video ID
 * from the caller and nine more dependencies from the graph.
 */
package com.weldaza.fma.core.di

import android.content.Context
import com.weldaza.fma.core.functional.DispatcherProvider
import com.weldaza.fma.feature.navigation.BottomNavigationStateViewModel
import com.weldaza.fma.feature.video.VideoCategoriesViewModel
import com.weldaza.fma.feature.video.VideoCategoryViewModel
import com.weldaza.fma.feature.video.VideoDetailViewModel
import com.weldaza.fma.feature.video.VideoPlayerViewModel
import com.weldaza.fma.feature.video.data.VideoRepository
import com.weldaza.fma.feature.video.data.VideoService
import com.weldaza.fma.feature.video.domain.interactor.GetLastKnownVideoState
import com.weldaza.fma.feature.video.domain.interactor.GetVideoPlayerPositionFlow
import com.weldaza.fma.feature.video.domain.interactor.GetVideoPlayerStateFlow
import com.weldaza.fma.feature.video.domain.interactor.TrackVideoEvents
import com.weldaza.fma.feature.video.domain.interactor.UpdateLastKnownVideoState
import com.weldaza.fma.util.AnalyticsTracker
import com.weldaza.fma.core.data.remote.EndpointManager
import com.weldaza.fma.core.feature.auth.data.cache.service.PasswordTokenStorage
import com.mindbodyonline.data.services.TokenService
import membercard.MemberCardService
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/** The Video tab: the library, a category, a video's detail and its player; Perkville's token. */
fun videoModule(): Module = module {
    single { retrofit(get<EndpointManager>().endpoint.url(""), authenticatedOkHttpClientQualifier).create(MemberCardService::class.java) }
    single {
        VideoRepository(
            retrofit(provideRestApiUrl(get()), authenticatedOkHttpClientQualifier).create(VideoService::class.java),
            androidContext().getSharedPreferences("video.positions", Context.MODE_PRIVATE),
        )
    }
    // One shared instance; the class is open, so a subclass can be registered in its place to move
    // work onto other dispatchers.
    single { DispatcherProvider() }
    factory { GetLastKnownVideoState(get()) }
    factory { UpdateLastKnownVideoState(get()) }
    factory { GetVideoPlayerStateFlow(get()) }
    factory { GetVideoPlayerPositionFlow(get()) }
    // AnalyticsTracker is taken from its own singleton accessor, not from Koin.
    factory { TrackVideoEvents(get(), AnalyticsTracker.getInstance()) }
    viewModel { VideoCategoriesViewModel(get(), get()) }
    // categoryId may be null; callers pass it as a Koin parameter.
    viewModel { (categoryId: String?) -> VideoCategoryViewModel(categoryId, get()) }
    viewModel { VideoDetailViewModel(get()) }
    viewModel { (videoId: String) ->
        VideoPlayerViewModel(videoId, get(), get(), get(), get(), get(), get(), get(), get(), get())
    }
    viewModel { BottomNavigationStateViewModel() }
    // This is the TokenService from the imported data.services package, not the Retrofit interface
    // of that name, built over PasswordTokenStorage.
    single { TokenService(get<PasswordTokenStorage>()) }
}
