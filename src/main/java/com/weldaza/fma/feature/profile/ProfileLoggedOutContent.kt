/*
 * Shows the logged-out Profile message and a sign-in button in a centred column. Pressing the
 * button navigates, through the given fragment's NavController, to the authentication action in
 * LOGIN mode.
 */
package com.weldaza.fma.feature.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.weldaza.akrfitness.R
import com.weldaza.fma.feature.authentication.AuthenticationActivity
import com.weldaza.fma.feature.common.view.BrandButton

/** The logged-out Profile tab's invitation to sign in, which opens the sign-in screen. */
@Composable
fun updateUserStateContent(fragment: Fragment) {
    Column(
        Modifier.fillMaxWidth().padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(stringResource(R.string.profile_logged_out_message), textAlign = TextAlign.Center)
        // The NavController is looked up when the button is pressed, not during composition, so
        // the fragment must still be in a navigation host at that moment.
        BrandButton(onClick = {
            fragment.findNavController().navigate(ProfileFragmentDirections.actionToAuthentication(AuthenticationActivity.StartMode.LOGIN))
        }) { Text(stringResource(R.string.profile_sign_in)) }
    }
}
