package com.weldaza.fma.feature.profile.presentation.mapper

import entity.Country

/** The entries of a country drop-down: the countries' names. */
fun List<Country>.toItems(): List<String> = map { it.name }
