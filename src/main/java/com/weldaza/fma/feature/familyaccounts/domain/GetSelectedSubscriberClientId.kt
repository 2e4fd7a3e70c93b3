package com.weldaza.fma.feature.familyaccounts.domain

import com.weldaza.fma.core.domain.SubscriberClientId
import com.weldaza.fma.feature.familyaccounts.domain.interactor.FamilyAccountInteractor

/** The studio client id of the family member the app acts for; null while nobody is signed in. */
class GetSelectedSubscriberClientId(private val interactor: FamilyAccountInteractor) {
    suspend operator fun invoke(): SubscriberClientId? = interactor.execute()?.let { SubscriberClientId(it.clientId) }
}
