package com.weldaza.fma.core.di

import com.weldaza.fma.core.data.remote.EndpointManager
import com.weldaza.fma.feature.buy.BuyViewModel
import com.weldaza.fma.feature.buy.PosServicesViewModel
import com.weldaza.fma.feature.buy.data.BuyService
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocationSubscriberId
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/** Buy: the catalog's categories and their entries, the location checkouts go to (the POS SDK, PosApi, is set up by the Application). */
fun buyModule(): Module = module {
    single { retrofit(get<EndpointManager>().endpoint.url(""), authenticatedOkHttpClientQualifier).create(BuyService::class.java) }
    viewModel { BuyViewModel(get(), get(), get()) }
    viewModel { PosServicesViewModel(get(), get(), get(), get()) }
    single { GetSelectedLocationSubscriberId(get()) }
}
