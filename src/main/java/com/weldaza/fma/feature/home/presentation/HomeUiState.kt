package com.weldaza.fma.feature.home.presentation

/** What the Home header shows: the signed-out header with sign-in and create-account buttons, or none. */
data class HomeUiState(val isAuthenticated: Boolean)
