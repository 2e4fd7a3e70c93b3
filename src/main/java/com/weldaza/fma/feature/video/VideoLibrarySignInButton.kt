package com.weldaza.fma.feature.video

import androidx.compose.runtime.Composable
import androidx.navigation.fragment.findNavController
import androidx.compose.ui.res.stringResource
import com.weldaza.akrfitness.R
import com.weldaza.fma.feature.authentication.AuthenticationActivity
import com.weldaza.fma.feature.common.view.BrandButton
import androidx.compose.material.Text

/** The logged-out library's sign-in button: opens sign-in. */
internal fun VideoLibrarySignInButton(fragment: VideoCategoriesFragment): @Composable () -> Unit = {
    BrandButton(onClick = {
        fragment.findNavController().navigate(
            VideoCategoriesFragmentDirections.toAuthenticationActivity(AuthenticationActivity.StartMode.LOGIN)
        )
    }) { Text(stringResource(R.string.video_sign_in)) }
}
