/*
 * Shows the create-account landing screen: a toolbar, a studio logo driven by view-model state, a
 * Compose email option, Apple, Google and Facebook buttons, and a sign-in link. All wiring happens
 * in onViewCreated, which binds the inflated layout and attaches each handler. The three provider
 * buttons share one helper that navigates to the third-party auth destination with the chosen
 * provider.
 */
package com.weldaza.fma.feature.login

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.weldaza.akrfitness.R
import com.weldaza.fma.core.compose.theme.AppTheme
import com.weldaza.fma.feature.common.navigation.setNavigationClickListener
import com.weldaza.fma.feature.common.view.setOnSafeClickListener
import com.mindbodyonline.connect.utils.OpenIdProvider
import app.binding.LoginOptionsBinding
import org.koin.androidx.viewmodel.ext.android.viewModel

class CreateAccountLandingFragment : Fragment(R.layout.fragment_create_account_landing) {
    private val viewModel: CreateAccountLandingViewModel by viewModel()

    @JvmName("landingViewModel") // the delegated property's own getter is getViewModel()
    fun getViewModel(): CreateAccountLandingViewModel {
        return viewModel
    }

    private fun navigateToCreateAccount(openIdProvider: OpenIdProvider) {
        // The create-account title string is passed as the second argument alongside the provider.
        findNavController().navigate(CreateAccountLandingDirections.toThirdPartyAuthFragment(
            openIdProvider,
            getString(R.string.create_account)))
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = LoginOptionsBinding.bind(view)

        binding.appToolbar.toolbar.apply {
            title = getString(R.string.create_account)
            setNavigationClickListener {
                // The toolbar's navigation icon finishes the whole hosting activity instead of
                // popping the navigation back stack.
                activity?.finish()
            }
        }

        // Observing with viewLifecycleOwner stops updates once the view is destroyed. A null
        // studioLogoId falls back to an empty drawable, which clears any earlier logo.
        viewModel.uiState.observe(viewLifecycleOwner) { state: LoginOptionsState ->
            binding.createAccountBusinessLogo.setImageResource(
                state.studioLogoId ?: R.drawable.empty_drawable
            )
        }

        binding.continueWithEmailButton.setContent {
            AppTheme {
                CreateAccountLandingContent(this@CreateAccountLandingFragment)
            }
        }

        binding.continueWithAppleButton.setOnSafeClickListener {
            navigateToCreateAccount(OpenIdProvider.APPLE)
        }
        binding.continueWithGoogleButton.setOnSafeClickListener {
            navigateToCreateAccount(OpenIdProvider.GOOGLE)
        }
        binding.continueWithFacebookButton.setOnSafeClickListener {
            navigateToCreateAccount(OpenIdProvider.FACEBOOK)
        }

        binding.signInLink.apply {
            // OR-ing keeps the link's existing paint flags while adding the underline.
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
            setOnSafeClickListener {
                findNavController().navigate(CreateAccountLandingDirections.toLoginFragment())
            }
        }

        // The logo's narration is built by inserting the app name into a formatted string.
        binding.createAccountBusinessLogo.contentDescription =
            getString(R.string.studio_logo_narration, getString(R.string.bma_app_name))
    }
}
