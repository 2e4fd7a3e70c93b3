package com.weldaza.fma.feature.familyaccounts.presentation

import com.weldaza.fma.feature.familyaccounts.data.RelatedUser

/** A family member as the screens show them; [isSelected] for the one the app acts for. */
data class AccountInfo(
    val id: String,
    val clientId: String,
    val firstName: String,
    val lastName: String,
    val email: String,
    val isFamilyMember: Boolean,
    val isSelected: Boolean,
    val imageUrl: String? = null,
) {
    /** How greetings address the member. */
    val name: String get() = firstName

    val displayName: String get() = "$firstName $lastName".trim()

    val fullName: String get() = displayName

    val initials: String get() = listOf(firstName, lastName).mapNotNull { it.firstOrNull()?.uppercaseChar() }.joinToString("")

    val avatarUrl: String? get() = imageUrl

    companion object {
        fun of(user: RelatedUser, selectedId: String?) = AccountInfo(
            user.id, user.clientId, user.firstName, user.lastName, user.email, !user.self, user.id == selectedId,
        )
    }
}
