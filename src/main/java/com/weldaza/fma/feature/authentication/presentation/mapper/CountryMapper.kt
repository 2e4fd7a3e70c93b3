package com.weldaza.fma.feature.authentication.presentation.mapper

import entity.Country

/** The name a country is shown under in the forms. */
fun Country.toDisplayName(): String = name
