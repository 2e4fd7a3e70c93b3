package com.weldaza.fma.feature.familyaccounts.domain.interactor

import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedUserIdentityInfo

/** The member the app acts for, by their identity user id. */
class GetSelectedIdentityUserId(private val getSelectedUserIdentityInfo: GetSelectedUserIdentityInfo) {
    fun getUser(): SelectedUser = SelectedUser(getSelectedUserIdentityInfo(Unit)?.identityUserId?.value)

    class SelectedUser(val userId: String?)
}
