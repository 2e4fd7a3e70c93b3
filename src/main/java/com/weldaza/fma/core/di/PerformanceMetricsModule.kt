/*
 * Declares the Koin definitions for the performance-metrics screens: one Retrofit API on the
 * metrics base URL using the authenticated OkHttp client, a new instance of each of the two
 * interactors per request, and two view models. Each get() is resolved by the type its constructor
 * expects, so those types must be defined in a loaded module.
 */
package com.weldaza.fma.core.di

import app.gym.GymStore
import com.weldaza.fma.feature.performancemetrics.data.PerformanceMetricsApi
import com.weldaza.fma.feature.performancemetrics.domain.interactor.GetAppointmentsWithMetricsDetails
import com.weldaza.fma.feature.performancemetrics.domain.interactor.GetPerformanceMetrics
import com.weldaza.fma.feature.performancemetrics.presentation.PerformanceMetricsClassesViewModel
import com.weldaza.fma.feature.performancemetrics.presentation.PerformanceMetricsViewModel
import com.weldaza.fma.feature.performancemetrics.presentation.state.PerformanceMetricsScreenArgs
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

fun performanceMetricsModule(): Module = module {
    single {
        retrofit(providePerformanceMetricsUrl(get()), authenticatedOkHttpClientQualifier).create(PerformanceMetricsApi::class.java)
    }
    factory { GetPerformanceMetrics(get()) }
    factory { GetAppointmentsWithMetricsDetails(get()) }
    // Callers pass PerformanceMetricsScreenArgs as a Koin parameter when they request this view
    // model.
    viewModel { (args: PerformanceMetricsScreenArgs) -> PerformanceMetricsViewModel(args, get()) }
    viewModel { PerformanceMetricsClassesViewModel(get(), GymStore.getInstance(androidContext())) }
}
