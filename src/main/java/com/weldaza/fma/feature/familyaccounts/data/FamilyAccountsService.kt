package com.weldaza.fma.feature.familyaccounts.data

import retrofit2.http.GET

/** The signed-in member's family on the backend (paths relative to its root). */
interface FamilyAccountsService {
    /** The member and the dependents they may act for, the member first. */
    @GET("connect/me/related-users")
    suspend fun relatedUsers(): List<RelatedUser>
}

/** A member of the signed-in member's family; [self] for the signed-in member. */
data class RelatedUser(
    val id: String,
    val clientId: String,
    val firstName: String,
    val lastName: String,
    val email: String,
    val self: Boolean,
) {
    val userId: String get() = id
}
