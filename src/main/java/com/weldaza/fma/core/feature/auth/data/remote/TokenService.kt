/*
 * Describes two form-encoded Retrofit POSTs whose full URL is passed on each call, so they work
 * against whichever identity host is configured. Null username or password fields are left out of
 * the form.
 */
package com.weldaza.fma.core.feature.auth.data.remote

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Url

/** The identity service's OAuth token and revocation endpoints. */
interface TokenService {
    @FormUrlEncoded
    @POST
    suspend fun token(
        @Url url: String,
        @Field("grant_type") grantType: String,
        @Field("client_id") clientId: String,
        @Field("client_secret") clientSecret: String,
        @Field("username") username: String? = null,
        @Field("password") password: String? = null,
    ): TokenResponse

    /** Ends the session of [token] (OAuth token revocation). */
    @FormUrlEncoded
    @POST
    suspend fun revoke(
        @Url url: String,
        @Field("token") token: String,
        @Field("client_id") clientId: String,
        @Field("client_secret") clientSecret: String,
    )
}

/**
 * Property names match the JSON keys; expires_in is in seconds, and IdentityRepository multiplies
 * it by 1000.
 */
data class TokenResponse(val access_token: String, val expires_in: Long)
