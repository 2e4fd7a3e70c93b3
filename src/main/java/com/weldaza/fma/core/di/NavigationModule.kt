/*
 * Registers the bottom-navigation and More view models and the required-info check. The check is a
 * single, so every resolution shares one instance.
 */
package com.weldaza.fma.core.di

import com.weldaza.fma.feature.navigation.BottomNavigationViewModel
import com.weldaza.fma.feature.navigation.MoreViewModel
import com.weldaza.fma.feature.navigation.domain.interactor.GetSubscriberClientHasRequiredInfo
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

fun navigationModule(): Module = module {
    viewModel { MoreViewModel(get(), get(), get(), get(), get()) }
    viewModel { BottomNavigationViewModel(get(), get()) }
    single { GetSubscriberClientHasRequiredInfo(get(), get(), get()) }
}
