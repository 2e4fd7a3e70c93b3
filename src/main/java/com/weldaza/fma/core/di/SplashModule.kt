/*
 * Registers what app start needs: GymStore and the deep-link repository as singles, the Mixpanel
 * logging flag, forced-logout reporting, an AppInitService on the current endpoint, and a fresh
 * InitializeApplicationData per request for the splash view model.
 */
package com.weldaza.fma.core.di

import app.gym.GymStore
import com.weldaza.fma.core.data.remote.EndpointManager
import com.weldaza.fma.core.domain.interactor.FeatureFlagInteractor
import com.weldaza.fma.core.domain.interactor.ReportForcedLogoutEvents
import com.weldaza.fma.core.feature.navigation.data.DeepLinkUriFactory
import com.weldaza.fma.feature.splash.SplashViewModel
import com.weldaza.fma.feature.splash.domain.interactor.AppInitService
import com.weldaza.fma.feature.splash.domain.interactor.InitializeApplicationData
import deeplink.DeepLinkRepository
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

fun splashModule(): Module = module {
    single { GymStore.getInstance(androidContext()) }
    // Consumers ask for the DeepLinkRepository interface and receive a DeepLinkUriFactory.
    single<DeepLinkRepository> { DeepLinkUriFactory() }
    single { FeatureFlagInteractor() }
    single { ReportForcedLogoutEvents(get()) }
    single { retrofit(get<EndpointManager>().endpoint.url(""), authenticatedOkHttpClientQualifier).create(AppInitService::class.java) }
    // The third argument is looked up under ownerIdStorageQualifier; the others are matched by
    // type only.
    factory { InitializeApplicationData(androidContext(), get(), get(ownerIdStorageQualifier), get(), get()) }
    viewModel { SplashViewModel(get(), get(), get()) }
}
