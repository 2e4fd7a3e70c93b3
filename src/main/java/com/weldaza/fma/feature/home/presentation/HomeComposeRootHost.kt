package com.weldaza.fma.feature.home.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import com.weldaza.fma.core.compose.theme.AppTheme
import com.weldaza.fma.feature.common.view.BrandButton
import com.weldaza.fma.feature.home.presentation.viewmodel.HomeViewModel
import org.koin.androidx.compose.koinViewModel

/** Home's sign-in button, shown while no member is signed in (the fragment's own view model). */
@Composable
internal fun HomeComposeRootHost(homeViewModel: HomeViewModel = koinViewModel()) {
    // Starts as false, so the button shows until authenticated first reports true.
    val signedIn by homeViewModel.authenticated.observeAsState(false)
    if (!signedIn) {
        AppTheme { BrandButton(onClick = homeViewModel::onContinueClick, content = { HomeSignInButtonLabel(this) }) }
    }
}
