/*
 * Builds the BookApi Retrofit service for the link shortener as a Koin definition object.
 */
package com.weldaza.fma.core.di

import api.BookApi
import com.weldaza.akrfitness.R
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object LinkShortenerBookApiDefinition : (Scope, ParametersHolder) -> BookApi {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): BookApi {
        val retrofitBuilder = scope.get<Retrofit.Builder>()
        // The client is looked up by linkShortenerOkHttpClientQualifier, so it is a separate
        // OkHttpClient from the authenticated one.
        val linkShortenerOkHttpClient: OkHttpClient = scope.get(
            qualifier = linkShortenerOkHttpClientQualifier
        )
        // toHttpUrl throws IllegalArgumentException if the string resource is not a valid http or
        // https URL, so a bad value fails when the definition runs.
        return retrofitBuilder
            .baseUrl(
                scope.androidContext().getString(R.string.link_shortener_base_url)
                    .toHttpUrl()
            )
            .client(linkShortenerOkHttpClient)
            .build()
            .create(BookApi::class.java)
    }

}
