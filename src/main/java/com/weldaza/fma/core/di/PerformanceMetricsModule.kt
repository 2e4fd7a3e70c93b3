package com.weldaza.fma.core.di

import com.weldaza.fma.feature.performancemetrics.data.PerformanceMetricsApi
import com.weldaza.fma.feature.performancemetrics.domain.interactor.GetAppointmentsWithMetricsDetails
import com.weldaza.fma.feature.performancemetrics.domain.interactor.GetPerformanceMetrics
import org.koin.core.module.Module
import org.koin.dsl.module

fun performanceMetricsModule(): Module = module {
    single {
        retrofit(providePerformanceMetricsUrl(get()), authenticatedOkHttpClientQualifier).create(PerformanceMetricsApi::class.java)
    }
    factory { GetPerformanceMetrics(get()) }
    factory { GetAppointmentsWithMetricsDetails(get()) }
}
