package com.weldaza.fma.core.di

import com.weldaza.akrfitness.R
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds the link shortener HTTP client from the base client builder and the link shortener API key.
 */
internal object LinkShortenerOkHttpClientDefinition : (Scope, ParametersHolder) -> OkHttpClient {
    /**
     * Link shortener client: the base builder plus an interceptor carrying the key from string
     * resources.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): OkHttpClient {
        val baseOkHttpClient = scope.get<OkHttpClient.Builder>(baseOkHttpClientQualifier)
        // Read from resources when the client is created.
        val apiKey = scope.androidContext().getString(R.string.link_shortener_api_key)

        return baseOkHttpClient
            .addApiKeyInterceptor(apiKey)
            .build()
    }
}
