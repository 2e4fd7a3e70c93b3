package com.weldaza.fma.core.di

import com.weldaza.fma.feature.authentication.domain.interactor.FeatureFlagInteractor
import org.koin.core.module.Module
import org.koin.dsl.module

fun authenticationModule(): Module = module {
    single { FeatureFlagInteractor() }
}
