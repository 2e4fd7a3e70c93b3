package com.weldaza.fma.core.di

import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetSelectedIdentityUserId
import org.koin.core.module.Module
import org.koin.dsl.module

fun buyModule(): Module = module {
    single { GetSelectedIdentityUserId(get()) }
}
