/*
 * Registers the family-account service and the current selection of family member.
 * FamilyAccountInteractor is a single, so every screen shares one selection. The id lookups are
 * created fresh for each injection.
 */
package com.weldaza.fma.core.di

import com.weldaza.fma.core.data.remote.EndpointManager
import com.weldaza.fma.feature.familyaccounts.data.FamilyAccountsService
import com.weldaza.fma.feature.familyaccounts.domain.GetSelectedSubscriberClientId
import com.weldaza.fma.feature.familyaccounts.domain.interactor.FamilyAccountInteractor
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetSelectedIdentityUserId
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/** Family accounts: the signed-in member's family and whom of it the app acts for. */
fun familyAccountsModule(): Module = module {
    single { retrofit(get<EndpointManager>().endpoint.url(""), authenticatedOkHttpClientQualifier).create(FamilyAccountsService::class.java) }
    // The selected family member is kept in its own preference file, "bma.selected.family.member",
    // apart from the user store.
    single { FamilyAccountInteractor(get(), get(), provideKeyedPreferenceStorage(androidContext(), "bma.selected.family.member")) }
    factory { GetSelectedSubscriberClientId(get()) }
    factory { GetSelectedIdentityUserId(get()) }
    viewModel { UserViewModel(get(), get()) }
}
