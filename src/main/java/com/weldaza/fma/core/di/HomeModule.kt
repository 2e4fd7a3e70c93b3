/*
 * Wires Home's Koin dependencies. These are a Retrofit HomeService using the authenticated client,
 * a BookApi for the link shortener, and the interactors and view models Home uses. GetHomeModules
 * is a single shared across injections, while the other interactors are factories created fresh on
 * each injection. HomeViewModel takes the Application plus twenty-one dependencies resolved by
 * type, so each of its parameter types needs a definition somewhere in the Koin graph.
 */
package com.weldaza.fma.core.di

import api.BookApi
import com.mindbodyonline.pickaspot.domain.usecase.GetReservation
import com.weldaza.fma.core.data.remote.EndpointManager
import com.weldaza.fma.feature.book.domain.interactor.GetAppStoreLinks
import com.weldaza.fma.feature.book.domain.interactor.GetShortenedLink
import com.weldaza.fma.feature.book.domain.interactor.IsNewAppointmentDetailEnabled
import com.weldaza.fma.feature.book.domain.interactor.SignInClient
import com.weldaza.fma.feature.home.data.HomeService
import com.weldaza.fma.feature.home.domain.interactor.GetHomeModules
import com.weldaza.fma.feature.home.domain.interactor.GetPromoGroups
import com.weldaza.fma.feature.home.domain.interactor.GetPromos
import com.weldaza.fma.feature.home.domain.interactor.SubmitReview
import com.weldaza.fma.feature.home.presentation.PromoPagerViewModel
import com.weldaza.fma.feature.home.presentation.viewmodel.HomeViewModel
import com.weldaza.fma.feature.navigation.domain.interactor.GetLocationMode
import com.weldaza.fma.feature.performancemetrics.domain.interactor.GetAppointmentsWithMetrics
import com.weldaza.fma.feature.profile.domain.interactor.CancelAppointmentFlow
import com.weldaza.fma.feature.profile.domain.interactor.CancelClass
import com.weldaza.fma.feature.video.domain.interactor.BuildUriWithNonce
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/** Home: its modules and promotions, and the visit actions Home and Book share. */
fun homeModule(): Module = module {
    // As a single, this is built once on first injection, so its base URL comes from the
    // EndpointManager's endpoint at that moment.
    single { retrofit(get<EndpointManager>().endpoint.url(""), authenticatedOkHttpClientQualifier).create(HomeService::class.java) }
    // LinkShortenerBookApiDefinition builds this BookApi with the link shortener base URL and
    // client, not the main backend.
    single<BookApi>(definition = LinkShortenerBookApiDefinition)
    single { GetHomeModules(get(), get(), get()) }
    // From here, factory entries give a new instance on every injection.
    factory { GetPromoGroups(get(), get()) }
    factory { GetPromos(get()) }
    factory { SubmitReview(get()) }
    // androidContext() supplies the context Koin was started with.
    factory { SignInClient(androidContext(), get()) }
    factory { GetShortenedLink(get(), get()) }
    factory { GetAppStoreLinks(androidContext()) }
    factory { IsNewAppointmentDetailEnabled() }
    factory { CancelClass(get()) }
    factory { CancelAppointmentFlow(get()) }
    factory { GetLocationMode(get()) }
    factory { BuildUriWithNonce(get()) }
    factory { GetAppointmentsWithMetrics(get()) }
    factory { GetReservation(get()) }
    // PromoPagerViewModel gets one instance per ViewModel owner.
    viewModel { PromoPagerViewModel(get()) }
    viewModel {
        HomeViewModel(
            androidApplication(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(),
            get(), get(), get(), get(), get(), get(), get(), get(),
        )
    }
}
