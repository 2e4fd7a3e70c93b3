package network

import okhttp3.Interceptor
import okhttp3.Response

/** Sends the service's API key with each request. */
class ApiKeyInterceptor(private val apiKey: String) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(chain.request().newBuilder().header("X-Api-Key", apiKey).build())
}
