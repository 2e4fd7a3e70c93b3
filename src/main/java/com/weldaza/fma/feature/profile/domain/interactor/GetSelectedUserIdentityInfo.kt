package com.weldaza.fma.feature.profile.domain.interactor

import com.google.gson.Gson
import com.weldaza.fma.feature.authentication.domain.IdentityUserId
import preferences.KeyedPreferenceStorage

/** Who the signed-in member is. */
data class UserIdentityInfo(
    val identityUserId: IdentityUserId,
    val email: String,
    val firstName: String,
    val lastName: String,
)

/** The signed-in member's identity, kept in the user storage; null while nobody is signed in. */
class GetSelectedUserIdentityInfo(private val userStorage: KeyedPreferenceStorage, private val gson: Gson) {
    operator fun invoke(unit: Unit): UserIdentityInfo? =
        userStorage.get()?.let { runCatching { gson.fromJson(it, UserIdentityInfo::class.java) }.getOrNull() }
}
