/*
 * Wires progress tracking into Koin: one Retrofit ProgressTrackingApi on the progress-tracking URL
 * with the authenticated client, and a new GetProfileProgress on each request.
 */
package com.weldaza.fma.core.di

import com.weldaza.fma.feature.profile.data.ProgressTrackingApi
import com.weldaza.fma.feature.profile.domain.interactor.GetProfileProgress
import org.koin.core.module.Module
import org.koin.dsl.module

fun progressTrackingModule(): Module = module {
    single { retrofit(provideProgressTrackingUrl(get()), authenticatedOkHttpClientQualifier).create(ProgressTrackingApi::class.java) }
    factory { GetProfileProgress(get()) }
}
