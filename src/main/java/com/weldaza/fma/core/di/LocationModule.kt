package com.weldaza.fma.core.di

import org.koin.core.module.Module
import org.koin.dsl.module

/** Locations: the picker, the selected location and its settings (part of [applicationModule]). */
fun locationModule(): Module = module {
}
