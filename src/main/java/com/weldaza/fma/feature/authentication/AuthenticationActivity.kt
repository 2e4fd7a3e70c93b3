/*
 * Hosts the authentication navigation graph and picks its start screen and start arguments from
 * the start mode in navArgs and a feature-flag interactor. On first creation it inflates the
 * graph, sets the start destination, builds the arguments bundle and hands both to the nav
 * controller in that order.
 */
package com.weldaza.fma.feature.authentication

import android.os.Bundle
import androidx.annotation.Keep
import androidx.core.os.bundleOf
import androidx.navigation.findNavController
import androidx.navigation.navArgs
import com.weldaza.akrfitness.R
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity
import com.weldaza.fma.feature.authentication.domain.interactor.FeatureFlagInteractor
import org.koin.android.ext.android.inject

class AuthenticationActivity : BmaAppCompatActivity() {

    private val interactor: FeatureFlagInteractor by inject()

    @Keep
    enum class StartMode {
        LOGIN,
        CREATE_ACCOUNT
    }

    val navArgs by navArgs<AuthenticationActivityArgs>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_authentication)

        // Only on first creation, so a recreated activity does not rebuild the graph or reset its
        // start destination.
        if (savedInstanceState == null) {
            val navHostFragment =
                findNavController(R.id.authenticationHostFragment)
            val graph = navHostFragment.navInflater.inflate(
                R.navigation.authentication_options_nav
            )
            val startDestinationId = when (navArgs.startMode) {
                StartMode.LOGIN -> R.id.loginFragment
                // With the flag on, CREATE_ACCOUNT also starts at the login screen, which then
                // gets isCreateAccount = true below; with it off, it starts at the create-account
                // landing screen.
                StartMode.CREATE_ACCOUNT -> if (interactor.invoke()) {
                    R.id.loginFragment
                } else {
                    R.id.createAccountLandingFragment
                }
            }
            graph.setStartDestination(startDestinationId)
            // The flag is read again here: for example, CREATE_ACCOUNT with the flag on sends
            // isCreateAccount = true, and with the flag off the start screen gets an empty bundle.
            val startGraphArgs = if (interactor.invoke()) {
                bundleOf(
                    "isCreateAccount" to (navArgs.startMode == StartMode.CREATE_ACCOUNT)
                )
            } else {
                bundleOf()
            }
            navHostFragment.setGraph(graph, startGraphArgs)
        }
    }
}
