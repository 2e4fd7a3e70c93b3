/*
 * Declares the Koin definitions of the profile feature: lookup repositories and use cases kept as
 * single instances, a profile editor validator, a Retrofit ProfileService on the current endpoint,
 * and the profile screens' view models. Singles are built once, on first request, and are then
 * shared by every definition that asks for their type.
 */
package com.weldaza.fma.core.di

import com.weldaza.fma.feature.profile.domain.interactor.GetGenderOptions
import com.weldaza.fma.feature.profile.domain.interactor.GetLiabilityWaiver
import com.weldaza.fma.feature.profile.domain.interactor.GetReferralTypes
import com.weldaza.fma.feature.profile.domain.interactor.GetRequiredSubscriberProfileFields
import com.weldaza.fma.feature.profile.EditProfileViewModel
import com.weldaza.fma.feature.profile.PassesListViewModel
import app.gym.GymStore
import clientprofile.GetEditSubscriberClientProfileViewParam
import org.koin.android.ext.koin.androidContext
import com.weldaza.fma.feature.profile.ProfileScheduleViewModel
import com.weldaza.fma.feature.profile.SubscriberClientProfileViewModel
import com.weldaza.fma.feature.profile.ProfileMetricsViewModel
import com.weldaza.fma.feature.profile.ProfileWalletViewModel
import com.weldaza.fma.feature.profile.data.ProfileService
import com.weldaza.fma.core.data.remote.EndpointManager
import domain.WorldRegionsRepository
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

fun profileModule(): Module = module {
    single { WorldRegionsRepository(get()) }
    single { GetRequiredSubscriberProfileFields(get()) }
    single { GetGenderOptions(get()) }
    single { GetReferralTypes(get()) }
    single { GetLiabilityWaiver(get()) }
    // The validator takes five values from the graph, each matched by the type its factory
    // function expects.
    single { provideProfileEditorValidator(get(), get(), get(), get(), get()) }
    viewModel { ProfileMetricsViewModel(get(), get()) }
    // The endpoint is read only when this single is first created, so a later change of endpoint
    // does not rebuild the service.
    single { retrofit(get<EndpointManager>().endpoint.url(""), authenticatedOkHttpClientQualifier).create(ProfileService::class.java) }
    viewModel { PassesListViewModel(get(), get(), get()) }
    viewModel { ProfileWalletViewModel(get(), get(), get()) }
    viewModel { SubscriberClientProfileViewModel(get(), get(), get(), get(), get()) }
    viewModel {
        // GymStore and the view parameter come from their own static factories with the Android
        // context, not from Koin.
        EditProfileViewModel(get(), get(), get(), get(), GymStore.getInstance(androidContext()), get(), get(), get(), get(),
            GetEditSubscriberClientProfileViewParam.create(androidContext()))
    }
    viewModel { ProfileScheduleViewModel(get(), get(), get(), get(), get(), get()) }
}
