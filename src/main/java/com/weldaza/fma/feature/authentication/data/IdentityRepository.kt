/*
 * signIn trades credentials for a token and hands it to completeSignIn, which stores the token,
 * loads the member's identity and selects the chosen location, removing the token again if any of
 * that fails. signOut revokes on a best-effort basis, then always clears both stores.
 * createAccount and migrate go through refusedFields, which turns refused forms into field-level
 * validation errors.
 */
package com.weldaza.fma.feature.authentication.data

import app.gym.GymStore
import com.google.gson.Gson
import com.mindbodyonline.android.auth.okhttp.domain.model.OAuthToken
import com.weldaza.fma.core.data.remote.EndpointManager
import com.weldaza.fma.core.data.remote.exception.LoginAttemptException
import com.weldaza.fma.core.domain.SubscriberClientId
import com.weldaza.fma.core.feature.auth.data.cache.service.PasswordTokenStorage
import com.weldaza.fma.core.feature.auth.data.remote.TokenService
import com.weldaza.fma.feature.authentication.domain.IdentityUserId
import com.weldaza.fma.feature.authentication.domain.PasswordValidationResult
import com.weldaza.fma.feature.authentication.domain.UserExistsResponse
import com.weldaza.fma.feature.authentication.domain.exception.CreateAccountException
import com.weldaza.fma.feature.location.data.LocationService
import com.weldaza.fma.feature.location.data.SelectLocationRequest
import com.weldaza.fma.feature.profile.domain.interactor.UserIdentityInfo
import migration.MigrationRequest
import model.LoginAttemptReason
import model.failure.ValidationFailure
import preferences.KeyedPreferenceStorage
import request.RegistrationRequest
import retrofit2.HttpException
import validation.ValidationError
import java.io.IOException

/**
 * The member's account at the identity service: signing in and out (the member's token in [passwordTokenStorage],
 * their identity in [userStorage], which the whole app reads), and creating, verifying and migrating accounts.
 */
class IdentityRepository(
    private val endpointManager: EndpointManager,
    private val tokenService: TokenService,
    private val identityService: IdentityService,
    private val passwordTokenStorage: PasswordTokenStorage,
    private val userStorage: KeyedPreferenceStorage,
    private val gson: Gson,
    private val locationService: LocationService,
    private val gymStore: GymStore,
) {
    /**
     * A getter, so switching endpoints changes the token URL and client credentials of the next
     * call.
     */
    private val client get() = endpointManager.endpoint.clientConfiguration

    /** Signs the member in; a refusal is a [LoginAttemptException] telling why. */
    suspend fun signIn(username: String, password: String) {
        val response = try {
            tokenService.token(client.tokenUrl.toString(), "password", client.clientId, client.clientSecret, username, password)
        } catch (e: Exception) {
            // Every failure of the token call, network or HTTP, surfaces as this one exception
            // type, with the reason worked out by loginAttemptReason.
            throw LoginAttemptException(loginAttemptReason(e, username, password))
        }
        // expires_in is in seconds and is stored as an absolute time in milliseconds: 3600 at time
        // T gives T + 3,600,000.
        completeSignIn(OAuthToken(response.access_token, System.currentTimeMillis() + response.expires_in * 1000))
    }

    /** Keeps the session [token], the identity of the member it belongs to and their client ID at the chosen location. */
    suspend fun completeSignIn(token: OAuthToken) {
        // Stored before the identity calls and removed again in the catch below, so a failed
        // sign-in leaves no token behind.
        passwordTokenStorage.setToken(token)
        val user = try {
            // The location is selected only after me() succeeds, and the identity is written to
            // userStorage only after both have succeeded.
            identityService.me().also { selectChosenLocation() }
        } catch (e: Exception) {
            passwordTokenStorage.setToken(null)
            throw e
        }
        userStorage.set(gson.toJson(UserIdentityInfo(IdentityUserId(user.userId), user.email, user.firstName, user.lastName)))
    }

    /** Moves the member to the chosen location, as choosing it while signed in does: their client record there. */
    private suspend fun selectChosenLocation() {
        // A value of zero or below skips the selection and keeps the current client ID; a
        // non-numeric value throws, which completeSignIn's catch turns into a failed sign-in.
        val locationId = gymStore.locationIdString.toLong().takeIf { it > 0 } ?: return
        gymStore.clientId = SubscriberClientId(locationService.selectLocation(SelectLocationRequest(locationId)).clientId)
    }

    /** Ends the member's session at the identity service (when it can be reached) and forgets it here. */
    suspend fun signOut() {
        passwordTokenStorage.getToken()?.let { token ->
            runCatching {
                // Relative resolution replaces the last path segment, so a token URL ending in
                // /token gives one ending in /revocation. Any failure here is ignored, and the
                // local session is cleared anyway.
                tokenService.revoke(client.tokenUrl.resolve("revocation").toString(), token.accessToken, client.clientId, client.clientSecret)
            }
        }
        passwordTokenStorage.setToken(null)
        userStorage.set(null)
    }

    suspend fun userExists(email: String): UserExistsResponse =
        if (identityService.userExists(email).exists) UserExistsResponse.ExistingUser else UserExistsResponse.NewUser

    suspend fun createAccount(request: RegistrationRequest) = refusedFields { identityService.createAccount(request) }

    suspend fun migrate(request: MigrationRequest) = refusedFields { identityService.migrate(request) }

    suspend fun sendVerificationEmail(email: String) = identityService.sendVerificationEmail(VerificationEmailRequest(email))

    /** Turns a refused form (400: the fields at fault, 409: the e-mail is taken) into a [CreateAccountException]. */
    private suspend fun refusedFields(send: suspend () -> Unit) {
        // Only 400 and 409 responses with a parsable body are translated; other codes, unreadable
        // bodies and non-HTTP errors propagate unchanged.
        try {
            send()
        } catch (e: HttpException) {
            val error = e.identityError()?.takeIf { e.code() == 400 || e.code() == 409 } ?: throw e
            // Each refused field maps to its error, and unknown names fall back to the server
            // message. For example, fields email and phone give EmailInvalid plus
            // InvalidWithMessage, and no fields gives just the message.
            val errors = error.fields.orEmpty().map { field ->
                when (field) {
                    "email" -> ValidationError.EmailInvalid
                    "password" -> ValidationError.PasswordInvalid(PasswordValidationResult.GenericError)
                    "firstName" -> ValidationError.FirstNameError
                    "lastName" -> ValidationError.LastNameError
                    "country" -> ValidationError.CountryError
                    else -> ValidationError.InvalidWithMessage(error.message.orEmpty())
                }
            }.ifEmpty { listOf(ValidationError.InvalidWithMessage(error.message.orEmpty())) }
            throw CreateAccountException(ValidationFailure(errors))
        }
    }

    private fun loginAttemptReason(e: Exception, username: String, password: String): LoginAttemptReason = when (e) {
        is HttpException -> if (e.code() >= 500) LoginAttemptReason.ServerError else {
            val error = e.identityError()
            when (error?.error) {
                "invalid_grant" -> LoginAttemptReason.InvalidCredentials
                "account_locked" -> LoginAttemptReason.AccountLocked
                "unverified" -> LoginAttemptReason.Unverified
                "migration_required" ->
                    LoginAttemptReason.Migration(error.siteId ?: 0, username, password, usePhoneEnabled = '@' !in username)
                "manual_migration_required" -> LoginAttemptReason.ManualMigration
                else -> LoginAttemptReason.Unknown
            }
        }
        is IOException -> LoginAttemptReason.NetworkError
        else -> LoginAttemptReason.Unexpected(e)
    }

    /**
     * The error body can be read only once; null comes back when it is absent or can't be parsed.
     */
    private fun HttpException.identityError(): IdentityError? =
        runCatching { gson.fromJson(response()?.errorBody()?.string(), IdentityError::class.java) }.getOrNull()

    /**
     * Filled by Gson from the error body's keys of the same names; any of them may be missing, so
     * all are nullable.
     */
    private class IdentityError(val error: String?, val message: String?, val fields: List<String>?, val siteId: Int?)
}
