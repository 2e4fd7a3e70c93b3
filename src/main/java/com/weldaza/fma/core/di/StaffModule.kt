/*
 * Wires the staff detail screen: StaffService is created from the Retrofit instance registered
 * under restApiQualifier rather than a new one, with a fresh GetStaff per request.
 */
package com.weldaza.fma.core.di

import com.weldaza.fma.feature.staff.StaffDetailViewModel
import com.weldaza.fma.feature.staff.data.StaffService
import com.weldaza.fma.feature.staff.domain.interactor.GetStaff
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import retrofit2.Retrofit

fun staffModule(): Module = module {
    single { get<Retrofit>(restApiQualifier).create(StaffService::class.java) }
    factory { GetStaff(get()) }
    viewModel { StaffDetailViewModel(get()) }
}
