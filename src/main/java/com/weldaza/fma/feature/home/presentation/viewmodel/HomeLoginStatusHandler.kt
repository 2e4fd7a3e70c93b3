package com.weldaza.fma.feature.home.presentation.viewmodel

import com.weldaza.akrfitness.R
import com.weldaza.fma.feature.profile.domain.LoginStatus

/**
 * Updates the authentication flag and the toolbar text styles for the given login status.
 */
internal class HomeLoginStatusHandler(
    private val viewModel: HomeViewModel
) : suspend (LoginStatus) -> Unit {

    override suspend fun invoke(status: LoginStatus) {
        // postValue because this suspend handler may run off the main thread. When several posts
        // land before the main thread runs, only the last is kept.
        viewModel.authenticated.postValue(status == LoginStatus.AUTHENTICATED)

        if (status == LoginStatus.AUTHENTICATED) {
            // Signed in, the title takes the large Headline5 style and the subtitle the smaller
            // one.
            viewModel.titleStyle.postValue(R.style.Headline5_Medium_ColorPrimaryToolbar)
            viewModel.subtitleStyle.postValue(R.style.Subtitle1_ColorPrimaryToolbar)
        } else {
            // Signed out, the two styles swap: the subtitle becomes the large line.
            viewModel.titleStyle.postValue(R.style.Subtitle1_ColorPrimaryToolbar)
            viewModel.subtitleStyle.postValue(R.style.Headline5_Medium_ColorPrimaryToolbar)
        }
    }
}
