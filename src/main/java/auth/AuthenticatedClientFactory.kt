/*
 * Returns a copy of a given OkHttpClient that adds an interceptor putting a Bearer Authorization
 * header with the OAuthTokenParam's token on each request. When no token is held, the interceptor
 * drops it and asks once more. When a signed request gets a 401, it closes that response, drops
 * the token and sends the request once more with whatever token is current then.
 */
package auth

import com.mindbodyonline.android.auth.okhttp.domain.interactor.param.OAuthTokenParam
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/** Builds clients that sign each request with the token of an [OAuthTokenParam], renewing a refused one once. */
object AuthenticatedClientFactory {
    @JvmStatic
    fun create(client: OkHttpClient, tokenParam: OAuthTokenParam): OkHttpClient =
        client.newBuilder().addInterceptor(TokenInterceptor(tokenParam)).build()

    private class TokenInterceptor(private val tokenParam: OAuthTokenParam) : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val token = tokenParam.currentToken() ?: run {
                tokenParam.dropToken()
                tokenParam.currentToken()
            }
            val response = chain.proceed(chain.request().signed(token))
            // A 401 on a request sent without a token is returned unchanged. Only a refused token
            // leads to one retry, and the retry's response is returned whatever its code.
            if (response.code != 401 || token == null) return response
            // The first response is closed before the second proceed so its connection is
            // released.
            response.close()
            tokenParam.dropToken()
            return chain.proceed(chain.request().signed(tokenParam.currentToken()))
        }

        // A null token leaves the request unsigned instead of sending an empty header.
        private fun Request.signed(token: String?): Request =
            if (token == null) this else newBuilder().header("Authorization", "Bearer $token").build()
    }
}
