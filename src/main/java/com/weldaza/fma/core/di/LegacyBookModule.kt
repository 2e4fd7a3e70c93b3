/*
 * Registers the enrollment service, built on the endpoint's root URL with the authenticated
 * client, and the enrollment detail view model, which takes no injected arguments.
 */
package com.weldaza.fma.core.di

import com.weldaza.fma.core.data.remote.EndpointManager
import com.weldaza.fma.feature.book.data.EnrollmentService
import com.weldaza.fma.feature.book.presentation.viewmodel.ScheduleEnrollmentDetailViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/** The Book tab's legacy lists and screens: enrollments and their detail. */
fun legacyBookModule(): Module = module {
    single { retrofit(get<EndpointManager>().endpoint.url(""), authenticatedOkHttpClientQualifier).create(EnrollmentService::class.java) }
    viewModel { ScheduleEnrollmentDetailViewModel() }
}
