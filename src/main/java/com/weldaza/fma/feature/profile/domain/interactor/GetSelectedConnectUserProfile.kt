package com.weldaza.fma.feature.profile.domain.interactor

/** The profile of the member the app acts for; null while nobody is signed in. */
class GetSelectedConnectUserProfile(private val getSelectedUserIdentityInfo: GetSelectedUserIdentityInfo) {
    fun execute(): UserIdentityInfo? = getSelectedUserIdentityInfo(Unit)
}
