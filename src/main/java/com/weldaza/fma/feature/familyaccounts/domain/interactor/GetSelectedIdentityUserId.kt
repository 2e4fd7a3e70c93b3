package com.weldaza.fma.feature.familyaccounts.domain.interactor

import com.weldaza.fma.feature.familyaccounts.data.RelatedUser

/** The family member the app acts for, as far as it is known. */
class GetSelectedIdentityUserId(private val interactor: FamilyAccountInteractor) {
    fun getUser(): RelatedUser? = interactor.selected.value
}
