/*
 * Registers the Book tab's services, interactors and view models. The schedule and
 * appointment-type services use the shared REST Retrofit. Class detail and appointments each build
 * their own Retrofit on the endpoint's root URL. Both kinds go through the authenticated client,
 * so their requests carry the member's token. View model dependencies are resolved by type from
 * whatever modules are loaded with this one.
 */
package com.weldaza.fma.core.di

import com.weldaza.fma.feature.book.classes.BookClassesViewModel
import com.weldaza.fma.feature.book.classes.BookFilterViewModel
import com.weldaza.fma.feature.book.appointment.domain.interactor.AppointmentInteractor
import com.weldaza.fma.feature.book.data.AppointmentService
import com.weldaza.fma.feature.book.data.AppointmentTypeService
import com.weldaza.fma.feature.book.domain.interactor.GetSessionLength
import com.weldaza.fma.feature.book.presentation.viewmodel.AppointmentDetailViewModel
import com.weldaza.fma.feature.book.presentation.viewmodel.AppointmentDetailViewModelLegacy
import com.weldaza.fma.feature.familyaccounts.domain.interactor.BookAppointment
import com.weldaza.fma.core.data.remote.EndpointManager
import com.weldaza.fma.feature.book.data.ClassDetailService
import com.weldaza.fma.feature.book.data.ClassScheduleService
import com.weldaza.fma.feature.book.presentation.viewmodel.ClassDetailViewModel
import com.weldaza.fma.feature.common.composables.DateSelectorViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import retrofit2.Retrofit

fun bookModule(): Module = module {
    single { get<Retrofit>(restApiQualifier).create(ClassScheduleService::class.java) }
    single { get<Retrofit>(restApiQualifier).create(AppointmentTypeService::class.java) }
    // url("") gives the endpoint's root. The endpoint is read once, when this single is first
    // resolved, and each such service gets its own Retrofit instance.
    single { retrofit(get<EndpointManager>().endpoint.url(""), authenticatedOkHttpClientQualifier).create(ClassDetailService::class.java) }
    single { retrofit(get<EndpointManager>().endpoint.url(""), authenticatedOkHttpClientQualifier).create(AppointmentService::class.java) }
    // Factories: AppointmentInteractor, GetSessionLength and BookAppointment are created anew for
    // each injection, so no state is shared between screens.
    factory { AppointmentInteractor() }
    single { n1.AnalyticsTracker() }
    viewModel { com.weldaza.fma.feature.book.appointment.AppointmentBookableItemsViewModel(get(), get(), get()) }
    factory { GetSessionLength(get()) }
    factory { BookAppointment(get(), get()) }
    // The legacy and current appointment detail view models are both registered, so each screen
    // resolves its own.
    viewModel { AppointmentDetailViewModelLegacy(get(), get(), get(), get(), get(), get(), get(), get(), get()) }
    viewModel { AppointmentDetailViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
    // The class detail view model also receives the application context from Koin.
    viewModel { ClassDetailViewModel(androidContext(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
    viewModel { BookClassesViewModel(get(), get()) }
    viewModel { BookFilterViewModel() }
    viewModel { DateSelectorViewModel() }
}
