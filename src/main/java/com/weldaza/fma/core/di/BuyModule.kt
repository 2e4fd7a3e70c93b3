package com.weldaza.fma.core.di

import org.koin.core.module.Module
import org.koin.dsl.module

fun buyModule(): Module = module {
}
