package com.weldaza.fma.feature.profile.domain.interactor

import com.weldaza.fma.core.feature.auth.data.cache.service.PasswordTokenStorage
import com.weldaza.fma.feature.profile.domain.LoginStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart

/** Whether a member is signed in: a member's token is kept only while one is. */
class GetUserLoginStatus(private val passwordTokenStorage: PasswordTokenStorage) {
    fun isLoggedIn(): Boolean = passwordTokenStorage.getToken() != null

    fun execute(): LoginStatus = if (isLoggedIn()) LoginStatus.AUTHENTICATED else LoginStatus.UNAUTHENTICATED

    /** The sign-in state now, then each change of it. */
    operator fun invoke(): Flow<LoginStatus> =
        passwordTokenStorage.changes().onStart { emit(Unit) }.map { execute() }.distinctUntilChanged()
}
