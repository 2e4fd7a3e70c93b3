/*
 * Drives the sign-in screen: depending on a feature flag it either hands off straight to an OpenID
 * sign-in destination or builds a username and password form on a view binding. In the form path,
 * losing focus on a field runs that field's validation through the view model, and the password
 * field's Done action calls login. The view model's loading and result LiveData then drive the
 * overlay, inline field errors, the message banner and navigation. A LoginAttemptException is
 * mapped reason by reason to migration navigation, a dialog, a banner or a verify-link action,
 * while a successful authorization finishes the host activity with RESULT_OK.
 */
package com.weldaza.fma.feature.login

import android.app.Activity
import android.content.DialogInterface
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.appcompat.app.AlertDialog
import androidx.browser.customtabs.CustomTabsIntent
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.binding.LoginBinding
import app.binding.MessageItemBinding
import app.browser.applyDefaultStyle
import com.weldaza.akrfitness.R
import com.weldaza.fma.core.compose.theme.AppTheme
import com.weldaza.fma.core.data.remote.exception.LoginAttemptException
import com.weldaza.fma.core.functional.Resource
import com.weldaza.fma.feature.authentication.domain.interactor.FeatureFlagInteractor
import com.weldaza.fma.feature.common.navigation.onNavigationClick
import com.weldaza.fma.feature.common.text.format
import com.weldaza.fma.feature.common.view.setOnSafeClickListener
import com.weldaza.fma.feature.login.domain.interactor.result.LoginValidationError
import com.weldaza.fma.feature.login.domain.interactor.result.LoginValidationResult
import com.weldaza.fma.feature.login.presentation.param.MigrationParam
import com.google.android.material.snackbar.Snackbar
import com.mindbodyonline.connect.utils.OpenIdProvider
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace
import messagelayout.hideMessage
import messagelayout.showError
import messagelayout.showMessage
import messagelayout.showMessageWithAction
import model.LoginAttemptReason
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

@Instrumented
class LoginFragment : Fragment(R.layout.fragment_login), TraceFieldInterface {

    /**
     * Resolved through Koin and supplies validation, login, the verify-link request and the
     * forgot-password URL.
     */
    private val viewModel: LoginViewModel by viewModel()
    /**
     * Supplies isCreateAccount, which picks the OpenID provider, and prefilledUsername, which
     * seeds the username field.
     */
    private val navArgs: LoginFragmentArgs by navArgs()

    /**
     * Its invoke() result picks the branch in onViewCreated; true means the form is never set up.
     */
    private val authInteractor: FeatureFlagInteractor by inject()

    /**
     * Ignores the trace it is given.
     */
    override fun _nr_setTrace(trace: Trace?) = Unit

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When the flag is true the fragment navigates away at once, so no binding, observer or
        // listener is created for this view.
        if (authInteractor.invoke()) {
            if (navArgs.isCreateAccount) {
                navigateToOpenIdSignIn(OpenIdProvider.MINDBODY_CREATE_ACCOUNT)
            } else {
                navigateToOpenIdSignIn(OpenIdProvider.MINDBODY_LOGIN)
            }
        } else {
            // The binding is kept local and passed explicitly to every helper rather than stored
            // in a field.
            val loginBinding = LoginBinding.bind(view)
            loginBinding.toolbar.toolbar.apply {
                title = getString(R.string.sign_in_title)
                // Closing finishes the whole host activity instead of popping this destination.
                onNavigationClick { activity?.finish() }
                setNavigationContentDescription(getString(R.string.close))
            }
            // Both observers use viewLifecycleOwner, so updates stop once the view is destroyed.
            viewModel.loadingState().observe(viewLifecycleOwner) { isLoading ->
                setLoadingVisible(loginBinding, isLoading)
            }
            // Success carries a LoginValidationResult for showValidationResult; Failure carries
            // the throwable that showLoginError classifies.
            viewModel.resultState().observe(viewLifecycleOwner) {
                when(it) {
                    is Resource.Success -> showValidationResult(loginBinding, it.data)
                    is Resource.Failure -> showLoginError(loginBinding, loginBinding.messageLayout, it.error)
                }
            }

            // Returning false leaves the event unconsumed, so the field still applies its own
            // handling of the action after submitting.
            loginBinding.passwordInput.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submitCredentials(loginBinding, loginBinding.messageLayout)
                }
                false
            }

            loginBinding.usernameInput.setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    loginBinding.usernameInput.text?.format()
                    // The old error is cleared before validating, so a corrected username loses
                    // its message even when the new result list is empty.
                    clearUsernameError(loginBinding)
                    showValidationErrors(loginBinding, viewModel.validateUsername(readUsername(loginBinding)))
                }
            }

            loginBinding.passwordInput.setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    clearPasswordError(loginBinding)
                    // The raw password is validated untrimmed, unlike the username.
                    showValidationErrors(loginBinding, viewModel.validatePassword(readPassword(loginBinding)))
                }
            }

            // The sign-in button area is a Compose host; LoginContent receives the fragment and
            // the binding.
            loginBinding.signInButton.setContent {
                AppTheme {
                    LoginContent(this, loginBinding)
                }
            }
            // OR-ing the underline flag keeps whatever paint flags the text view already had.
            loginBinding.forgotPasswordButton.paintFlags =
                loginBinding.forgotPasswordButton.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            loginBinding.forgotPasswordButton.setOnSafeClickListener {
                openForgotPasswordPage()
            }
            loginBinding.createAccountButton.paintFlags =
                loginBinding.createAccountButton.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            loginBinding.createAccountButton.setOnSafeClickListener {
                navigateToCreateAccount()
            }
            // Runs after all listeners are attached.
            loginBinding.usernameInput.setText(navArgs.prefilledUsername)
            // The overlay starts hidden until the view model reports loading.
            setLoadingVisible(loginBinding, false)

            loginBinding.createAccountBusinessLogo.contentDescription =
                getString(R.string.studio_logo_narration, getString(R.string.bma_app_name))
        }
    }

    /**
     * Opens the migration flow with the account details carried by the login attempt.
     */
    private fun navigateToMigration(loginAttemptReason: LoginAttemptReason.Migration) {
        // Passes siteId, email, password and the phone flag in this order to the first migration
        // step.
        val migrationParam = MigrationParam(
            loginAttemptReason.siteId,
            loginAttemptReason.clientEmail,
            loginAttemptReason.clientPassword,
            loginAttemptReason.usePhoneEnabled
        )
        val direction = LoginFragmentDirections.migrationStepOne(migrationParam)
        findNavController().navigate(direction)
    }

    private fun navigateToCreateAccount() {
        val direction = LoginFragmentDirections.createAccountLanding()
        findNavController().navigate(direction)
    }

    /**
     * Each call observes a new LiveData from sendVerifyLink for the trimmed username. Success
     * hides the banner and confirms by snackbar; failure only shows a snackbar and leaves the
     * banner, so its action can be tapped again.
     */
    private val verifyLinkAction =
        { loginBinding: LoginBinding, messageLayoutBinding: MessageItemBinding ->
            viewModel.sendVerifyLink(readUsername(loginBinding)).observe(viewLifecycleOwner) {
                when (it) {
                    is Resource.Success -> {
                        messageLayoutBinding.hideMessage(false)
                        Snackbar.make(
                            loginBinding.rootContainer, R.string.login_email_sent,
                            Snackbar.LENGTH_SHORT).show()
                    }
                    is Resource.Failure -> {
                        Snackbar.make(
                            loginBinding.rootContainer, R.string.login_verification_email_error,
                            Snackbar.LENGTH_SHORT).show()
                    }
                }
            }
        }

    private fun submitCredentials(loginBinding: LoginBinding,
                                  messageLayoutBinding: MessageItemBinding) {
        // Any earlier banner is hidden before the new attempt; the overlay is shown later through
        // the loading state or VALIDATION_SUCCESS.
        messageLayoutBinding.hideMessage(false)
        viewModel.login(readUsername(loginBinding), readPassword(loginBinding))
    }

    private fun showValidationErrors(loginBinding: LoginBinding, results: List<LoginValidationError>) {
        // Every error in the list is shown in order; an empty list shows nothing.
        results.forEach { showValidationError(loginBinding, it) }
    }

    private fun showValidationResult(loginBinding: LoginBinding, validationResult: LoginValidationResult) {
        // Inline errors are cleared for every result, including the ignored ones.
        clearErrors(loginBinding)
        when(validationResult) {
            LoginValidationResult.AUTHORIZATION_SUCCESS -> {
                // Hide loading indicator & navigate away on successful login
                setLoadingVisible(loginBinding, false)
                finishWithSuccess()
            }
            // Input passed validation and authorization is still pending, so the overlay is shown
            // until a later result arrives.
            LoginValidationResult.VALIDATION_SUCCESS -> {
                setLoadingVisible(loginBinding, true)
            }
            else -> {
            }
        }
    }

    private fun setLoadingVisible(loginBinding: LoginBinding, visible: Boolean) {
        // GONE rather than INVISIBLE, so the overlay takes no layout space while hidden.
        loginBinding.loadingOverlay.root.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun showLoginError(loginBinding: LoginBinding,
                               messageLayoutBinding: MessageItemBinding,
                               throwable: Throwable) {
        // Inline field errors are dropped before the banner, so a server-side failure is never
        // shown next to stale validation text.
        clearErrors(loginBinding)
        if (throwable is LoginAttemptException) {
            when (val loginAttemptReason = throwable.entity) {
                is LoginAttemptReason.Migration -> {
                    // Navigates directly to migration step one instead of showing a message.
                    navigateToMigration(loginAttemptReason)
                }
                is LoginAttemptReason.ManualMigration -> {
                    showMigrationDialog()
                }
                is LoginAttemptReason.InvalidCredentials -> {
                    messageLayoutBinding.showMessage(
                        title = R.string.login_error_invalid_login_title,
                        message = R.string.login_error_invalid_login
                    )
                }
                LoginAttemptReason.AccountLocked -> {
                    messageLayoutBinding.showMessage(
                        title = R.string.login_error_account_locked_title,
                        message = R.string.login_error_account_locked
                    )
                }
                is LoginAttemptReason.Unexpected,
                LoginAttemptReason.NetworkError,
                LoginAttemptReason.ServerError,
                LoginAttemptReason.Unknown -> {
                    messageLayoutBinding.showMessage(
                        title = R.string.generic_error_message_header,
                        message = R.string.generic_error_message_sub_header
                    )
                }
                LoginAttemptReason.Unverified -> {
                    // The third argument is passed as false; tapping the banner runs
                    // verifyLinkAction with the same bindings.
                    messageLayoutBinding.showMessageWithAction(
                        title = R.string.login_error_unverified_title,
                        message = R.string.login_error_unverified_subhead,
                        false,
                        onMessageItemClick = { verifyLinkAction(loginBinding, messageLayoutBinding) })
                }
                else -> {}
            }
        } else {
            // Throwables other than LoginAttemptException go to the layout's general error
            // display.
            messageLayoutBinding.showError(throwable)
        }
        // The overlay is hidden in every branch, including after navigating to migration.
        setLoadingVisible(loginBinding, false)
    }

    private fun showValidationError(loginBinding: LoginBinding, result: LoginValidationError) {
        // Only the two presence errors set text; any other error value leaves both layouts as they
        // are.
        when (result) {
            // No specific logic for invalid validator type errors.
            LoginValidationError.ERROR_USERNAME_PRESENCE -> loginBinding.emailInputLayout.error = getString(R.string.validation_email_missing)
            LoginValidationError.ERROR_PASSWORD_PRESENCE -> loginBinding.passwordInputLayout.error = getString(R.string.validation_password_missing)
            else -> {}
        }
    }

    private fun openForgotPasswordPage() {
        // With no context, for example after detaching, the tap does nothing.
        context?.let {
            val intent = CustomTabsIntent.Builder().applyDefaultStyle(it).build()
            intent.launchUrl(it, viewModel.forgotPasswordUrl())
        }
    }

    private fun finishWithSuccess() {
        // A detached fragment returns without setting a result or finishing anything.
        val activityLocal = activity ?: return
        activityLocal.setResult(Activity.RESULT_OK)
        activityLocal.finish()
    }

    private fun readUsername(binding: LoginBinding) = binding.usernameInput.text.toString().trim()
    private fun readPassword(binding: LoginBinding) = binding.passwordInput.text.toString()

    private fun clearErrors(binding: LoginBinding) {
        clearUsernameError(binding)
        clearPasswordError(binding)
    }

    private fun clearUsernameError(binding: LoginBinding) {
        binding.emailInputLayout.error = null
    }

    private fun clearPasswordError(binding: LoginBinding) {
        binding.passwordInputLayout.error = null
    }

    private fun navigateToOpenIdSignIn(openIdProvider: OpenIdProvider) {
        // The sign-in title string is passed along with the provider to the third-party auth
        // destination.
        val direction = LoginFragmentDirections.thirdPartyAuth(openIdProvider, getString(R.string.sign_in_title))
        findNavController().navigate(direction)
    }

    private fun showMigrationDialog() {
        context?.let {
            // The positive button dismisses and then opens account creation; the negative button
            // has no listener and only closes the dialog, and cancelable lets back or an outside
            // tap close it too.
            AlertDialog.Builder(it)
                .setMessage(getString(R.string.manual_migration_message))
                .setPositiveButton(R.string.create_account) { dialog: DialogInterface, _: Int ->
                    dialog.dismiss()
                    navigateToCreateAccount()
                }
                .setCancelable(true)
                .setNegativeButton(R.string.cancel_button, null)
                .create().show()
        }
    }

}
