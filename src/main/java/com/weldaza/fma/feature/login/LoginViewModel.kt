/*
 * Backs the e-mail sign-in screen. The two validate methods return presence errors for the form.
 * login runs IdentityRepository.signIn, publishing on resultState while loadingState is true.
 * sendVerifyLink and forgotPasswordUrl give the outcome of resending the verification mail and the
 * reset page's address.
 */
package com.weldaza.fma.feature.login

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.weldaza.fma.core.data.remote.EndpointManager
import com.weldaza.fma.core.functional.Resource
import com.weldaza.fma.core.functional.SingleLiveEvent
import com.weldaza.fma.feature.authentication.data.IdentityRepository
import com.weldaza.fma.feature.login.domain.interactor.result.LoginValidationError
import com.weldaza.fma.feature.login.domain.interactor.result.LoginValidationResult
import kotlinx.coroutines.launch

/** Signs the member in with their e-mail and password. */
class LoginViewModel(private val identity: IdentityRepository, private val endpointManager: EndpointManager) : ViewModel() {
    private val result = SingleLiveEvent<Resource<LoginValidationResult>>()
    private val loading = MutableLiveData(false)

    fun resultState(): LiveData<Resource<LoginValidationResult>> = result

    fun loadingState(): LiveData<Boolean> = loading

    /**
     * Blank, so an all-space username counts as missing; the password check only rejects an empty
     * string, so "   " passes.
     */
    fun validateUsername(username: String): List<LoginValidationError> =
        listOfNotNull(LoginValidationError.ERROR_USERNAME_PRESENCE.takeIf { username.isBlank() })

    fun validatePassword(password: String): List<LoginValidationError> =
        listOfNotNull(LoginValidationError.ERROR_PASSWORD_PRESENCE.takeIf { password.isEmpty() })

    fun login(username: String, password: String) {
        // Published before the request, so the screen first gets VALIDATION_SUCCESS.
        // AUTHORIZATION_SUCCESS follows only when signIn returns without throwing.
        result.value = Resource.Success(LoginValidationResult.VALIDATION_SUCCESS)
        loading.value = true
        viewModelScope.launch {
            result.value = try {
                // What signIn returns is not used; success means only that it did not throw.
                identity.signIn(username, password)
                Resource.Success(LoginValidationResult.AUTHORIZATION_SUCCESS)
            } catch (e: Exception) {
                Resource.Failure(e)
            }
            // Cleared after both outcomes.
            loading.value = false
        }
    }

    /** Sends the e-mail with the account's verification link again. */
    fun sendVerifyLink(username: String): LiveData<Resource<Unit>> = liveData {
        // Each call builds a new LiveData that sends the mail when observed. runCatching turns any
        // thrown error into Failure.
        emit(runCatching { identity.sendVerificationEmail(username) }.fold({ Resource.Success(it) }, { Resource.Failure(it) }))
    }

    /** The identity service's page where a member resets a forgotten password. */
    fun forgotPasswordUrl(): Uri = Uri.parse(endpointManager.endpoint.url("identity/account/forgot-password").toString())
}
