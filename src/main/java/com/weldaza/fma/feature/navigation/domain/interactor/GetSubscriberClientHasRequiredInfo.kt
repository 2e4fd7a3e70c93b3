/*
 * Checks the selected member's profile against the studio's required-field settings. It returns
 * the client id, the full name and whether any required field is blank. invoke throws when nobody
 * is signed in, so isSignedIn is the check to make first. execute wraps invoke for callback-style
 * callers.
 */
package com.weldaza.fma.feature.navigation.domain.interactor

import com.weldaza.fma.Application
import com.weldaza.fma.feature.profile.domain.interactor.GetRequiredSubscriberProfileFields
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedConnectUserProfile
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import profile.AllowCreateProfileResult

/** Whether the signed-in member's profile holds the fields the studio requires of its clients. */
class GetSubscriberClientHasRequiredInfo(
    private val requiredFields: GetRequiredSubscriberProfileFields,
    private val profile: GetSelectedConnectUserProfile,
    private val application: Application,
) {
    fun isSignedIn() = profile.execute() != null

    suspend operator fun invoke(): AllowCreateProfileResult {
        // Throws IllegalStateException when no profile is selected, and execute hands that
        // exception to onError.
        val user = checkNotNull(profile.execute()) { "Nobody is signed in" }
        val required = requiredFields()
        // A field counts only when it is required. For example, a required email of "  " makes
        // missing true, while a blank email that is not required does not.
        val missing = (required.firstName && user.firstName.isBlank()) || (required.lastName && user.lastName.isBlank()) ||
            (required.email && user.email.isBlank())
        // The client id is an empty string when the credentials manager holds none.
        val clientId = application.credentialsManager.clientId?.value.orEmpty()
        return AllowCreateProfileResult(clientId, "${user.firstName} ${user.lastName}".trim(), missing)
    }

    /** For Java callers: the answer on the main thread. */
    fun execute(onResult: (AllowCreateProfileResult) -> Unit, onError: (Exception) -> Unit) {
        MainScope().launch {
            // return@launch ends the coroutine after onError, so onResult is never called for a
            // failed check.
            val answer = try { invoke() } catch (e: Exception) { return@launch onError(e) }
            onResult(answer)
        }
    }
}
