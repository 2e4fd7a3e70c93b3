/*
 * Supplies the authenticated requests' OAuthTokenParam with a composite TokenStorage that reads
 * three stores in turn and routes writes by whether a password token exists. It also supplies a
 * blocking fallback that fetches an anonymous token. userStorage is injected lazily from Koin, so
 * it is looked up only on the forced sign-out path.
 */
package com.weldaza.fma.core.data

import com.mindbodyonline.android.auth.okhttp.domain.interactor.param.OAuthTokenParam
import com.mindbodyonline.android.auth.okhttp.domain.interactor.param.TokenStorage
import com.mindbodyonline.android.auth.okhttp.domain.model.ClientConfiguration
import com.mindbodyonline.android.auth.okhttp.domain.model.OAuthToken
import com.weldaza.fma.core.di.userStorageQualifier
import com.weldaza.fma.core.feature.auth.data.cache.service.PasswordTokenStorage
import com.weldaza.fma.feature.authentication.domain.interactor.GetAnonymousToken
import domain.UserLogoutReportingService
import kotlinx.coroutines.runBlocking
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import preferences.KeyedPreferenceStorage
import java.util.concurrent.TimeUnit

/**
 * Builds the token parameter of the member's requests: the signed-in member's token, else an anonymous one.
 * When the backend refuses the member's token, the member is signed out (their token and identity forgotten, and that
 * is reported) and an anonymous token is fetched in its place.
 */
class OAuthTokenParamFactory(
    private val clientConfiguration: ClientConfiguration,
    private val anonymousUserTokenStorage: TokenStorage,
    private val cacheForcedExpiration: Long,
    private val cacheExpirationUnit: TimeUnit,
    private val userLogoutReportingService: UserLogoutReportingService,
    private val getAnonymousToken: GetAnonymousToken,
    private val anonymousTokenStorage: TokenStorage,
    private val passwordTokenStorage: PasswordTokenStorage,
) : KoinComponent {
    private val userStorage: KeyedPreferenceStorage by inject(userStorageQualifier)

    private val storage = object : TokenStorage {
        // The first non-null token wins. The order is the password token, then the member's
        // anonymous token, then the app-wide anonymous token.
        override fun getToken(): OAuthToken? = passwordTokenStorage.getToken()
            ?: anonymousUserTokenStorage.getToken() ?: anonymousTokenStorage.getToken()

        override fun setToken(token: OAuthToken?) {
            // With no password token stored, every write goes to the member's anonymous store, a
            // null one included. With a password token, a null write clears that token and the
            // stored user, then reports a forced logout; any other token replaces the password
            // token.
            when {
                passwordTokenStorage.getToken() == null -> anonymousUserTokenStorage.setToken(token)
                token == null -> {
                    passwordTokenStorage.setToken(null)
                    userStorage.set(null)
                    userLogoutReportingService.reportForcedLogout()
                }
                else -> passwordTokenStorage.setToken(token)
            }
        }
    }

    /**
     * Every create call builds a new param over the same storage. The fallback blocks the calling
     * thread until the fetch finishes. runCatching returns a failed fetch as a Result failure
     * instead of throwing.
     */
    fun create(): OAuthTokenParam = OAuthTokenParam(
        clientConfiguration,
        storage,
        { runBlocking { runCatching { getAnonymousToken(anonymousUserTokenStorage) } } },
        cacheForcedExpiration,
        cacheExpirationUnit,
    )
}
