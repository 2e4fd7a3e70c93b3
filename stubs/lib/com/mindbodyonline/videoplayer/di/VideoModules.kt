/* Stand-in for the maker's unpublished video player library: its Koin modules (they register what its callers use). */
package com.mindbodyonline.videoplayer.di

import org.koin.core.module.Module
import org.koin.core.qualifier.Qualifier
import org.koin.dsl.module

fun videoPlayerModule(appNameRes: Int): Module = module { }

fun videoApiModule(okHttpClientQualifier: Qualifier): Module = module { }

fun videoDomainModule(): Module = module { }
