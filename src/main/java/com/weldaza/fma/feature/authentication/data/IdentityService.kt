/*
 * Retrofit turns these suspend declarations into HTTP calls on paths relative to its base URL.
 * userExists sends the email as a query parameter, the POSTs send their request object as the
 * body, and the data classes below are the shapes read back.
 */
package com.weldaza.fma.feature.authentication.data

import migration.MigrationRequest
import request.RegistrationRequest
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The identity service's account operations (base: the user gateway). */
interface IdentityService {
    @GET("users/exists")
    suspend fun userExists(@Query("email") email: String): UserExists

    /**
     * There is no return value, so a call that does not throw counts as success.
     */
    @POST("users")
    suspend fun createAccount(@Body request: RegistrationRequest)

    @POST("verification-emails")
    suspend fun sendVerificationEmail(@Body request: VerificationEmailRequest)

    @POST("migrations")
    suspend fun migrate(@Body request: MigrationRequest)

    @GET("me")
    suspend fun me(): IdentityUser
}

data class UserExists(val exists: Boolean)

data class VerificationEmailRequest(val email: String)

data class IdentityUser(val userId: String, val email: String, val firstName: String, val lastName: String)
