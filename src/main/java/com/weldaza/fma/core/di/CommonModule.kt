package com.weldaza.fma.core.di

import org.koin.core.module.Module
import org.koin.dsl.module

/** Shared UI, analytics, notifications and other app-wide services (part of [applicationModule]). */
fun commonModule(): Module = module {
}
