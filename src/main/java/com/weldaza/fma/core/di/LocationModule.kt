/*
 * Registers location search, selection and settings. applicationModule includes this module, so
 * these definitions come with the app graph. LocationService uses the authenticated client on the
 * endpoint's root URL. FavoriteLocations reads the shared preferences registered under
 * sharedPreferencesQualifier. The interactors are factories, created anew for each injection, and
 * the picker view models draw on them.
 */
package com.weldaza.fma.core.di

import com.weldaza.fma.core.data.remote.EndpointManager
import com.weldaza.fma.feature.location.data.FavoriteLocations
import com.weldaza.fma.feature.location.data.LocationService
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedGymInfo
import com.weldaza.fma.feature.location.domain.interactor.GetSiteSettings
import com.weldaza.fma.feature.location.domain.interactor.LocationFeatureFlag
import com.weldaza.fma.feature.location.domain.interactor.SearchLocations
import com.weldaza.fma.feature.location.domain.interactor.SelectLocation
import com.weldaza.fma.feature.location.presentation.viewmodel.LocationPickerV2ViewModel
import com.weldaza.fma.feature.location.presentation.viewmodel.LocationPickerViewModel
import com.weldaza.fma.feature.location.presentation.viewmodel.LocationQuickPickerViewModel
import com.weldaza.fma.feature.profile.domain.interactor.GetGymSettings
import com.weldaza.fma.views.fragments.dialogs.viewmodels.QuickPickerViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/** Locations: the picker, the selected location and its settings (part of [applicationModule]). */
fun locationModule(): Module = module {
    single { retrofit(get<EndpointManager>().endpoint.url(""), authenticatedOkHttpClientQualifier).create(LocationService::class.java) }
    single { FavoriteLocations(get(sharedPreferencesQualifier)) }
    factory { SearchLocations(get(), get()) }
    factory { SelectLocation(get(), get(), get()) }
    factory { LocationFeatureFlag() }
    factory { GetSiteSettings(get(), get()) }
    factory { GetSelectedGymInfo(get(), get(), get()) }
    factory { GetGymSettings(get()) }
    viewModel { LocationQuickPickerViewModel(get(), get(), get(), get()) }
    viewModel { QuickPickerViewModel(get(), get(), get(), get()) }
    viewModel { LocationPickerViewModel(get(), get()) }
    // Unlike the other pickers, the V2 view model also receives the Application instance.
    viewModel { LocationPickerV2ViewModel(androidApplication(), get(), get(), get()) }
}
