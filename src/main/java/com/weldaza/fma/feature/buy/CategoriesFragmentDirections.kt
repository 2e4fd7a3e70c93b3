/*
 * Builds the navigation action from the Buy tab to the authentication activity, carrying the start
 * mode in its bundle under the key launchMode.
 */
package com.weldaza.fma.feature.buy

import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.weldaza.akrfitness.R
import com.weldaza.fma.feature.authentication.AuthenticationActivity.StartMode

/** Where the Buy tab leads (buy_nav_graph). */
object CategoriesFragmentDirections {
    fun toAuthentication(launchMode: StartMode): NavDirections = object : NavDirections {
        override val actionId: Int = R.id.action_categoriesFragment_to_authenticationActivity
        override val arguments = bundleOf("launchMode" to launchMode)
    }
}
