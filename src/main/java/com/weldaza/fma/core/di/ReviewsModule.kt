/*
 * Supplies the review screens' dependencies: the blocked-review DAO, the abuse-report Retrofit
 * service, and one repository bound to the AbuseReportRepository interface, so consumers ask for
 * the interface.
 */
package com.weldaza.fma.core.di

import com.weldaza.fma.core.data.AbuseReportRepositoryImpl
import com.weldaza.fma.core.data.cache.PersistentBmaDatabase
import com.weldaza.fma.core.data.remote.service.AbuseReportService
import com.weldaza.fma.feature.reviews.presentation.ReviewDetailsViewModel
import com.weldaza.fma.views.viewmodels.ReviewsViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import repository.AbuseReportRepository
import reviews.Review

/** Studio reviews: the list, one review, and abuse reports (remembered in the persistent database). */
fun reviewsModule(): Module = module {
    // Taken from the database single, which must be defined in a loaded module.
    single { get<PersistentBmaDatabase>().blockedReviewDao() }
    single {
        retrofit(provideRestApiUrl(get()), authenticatedOkHttpClientQualifier).create(AbuseReportService::class.java)
    }
    single<AbuseReportRepository> { AbuseReportRepositoryImpl(get(), get(), androidContext()) }
    // A factory, so each request gets a new ReviewsViewModel; GymStore comes from the Application
    // registered in the graph.
    factory { ReviewsViewModel(get(), get<com.weldaza.fma.Application>().gymStore) }
    viewModel { (review: Review) -> ReviewDetailsViewModel(review, get(), get<com.weldaza.fma.Application>().gymStore, get(), get()) }
}
