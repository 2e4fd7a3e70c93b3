/*
 * Draws a BrandButton labelled with the buy sign-in string; a click follows
 * CategoriesFragmentDirections.toAuthentication, starting authentication in LOGIN mode.
 */
package com.weldaza.fma.feature.buy

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.navigation.fragment.findNavController
import com.weldaza.akrfitness.R
import com.weldaza.fma.feature.authentication.AuthenticationActivity
import com.weldaza.fma.feature.common.view.BrandButton

/** The logged-out Buy tab's sign-in button. */
internal class CategoriesSignInButton(private val fragment: CategoriesFragment) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The NavController is looked up on each click, so the button keeps only the fragment.
        BrandButton(onClick = {
            fragment.findNavController()
                .navigate(CategoriesFragmentDirections.toAuthentication(AuthenticationActivity.StartMode.LOGIN))
        }) { Text(stringResource(R.string.buy_sign_in)) }
    }
}
