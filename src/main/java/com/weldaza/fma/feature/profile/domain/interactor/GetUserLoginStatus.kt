package com.weldaza.fma.feature.profile.domain.interactor

import com.weldaza.fma.core.feature.auth.data.cache.service.PasswordTokenStorage
import com.weldaza.fma.feature.profile.domain.LoginStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/** Whether a member is signed in: a member's token is kept only while one is. */
class GetUserLoginStatus(private val passwordTokenStorage: PasswordTokenStorage) {
    fun isLoggedIn(): Boolean = passwordTokenStorage.getToken() != null

    fun execute(): LoginStatus = if (isLoggedIn()) LoginStatus.AUTHENTICATED else LoginStatus.UNAUTHENTICATED

    operator fun invoke(): Flow<LoginStatus> =
        flowOf(if (isLoggedIn()) LoginStatus.AUTHENTICATED else LoginStatus.UNAUTHENTICATED)
}
