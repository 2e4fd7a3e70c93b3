package com.weldaza.fma.views.fragments

import app.gym.GymStore
import com.weldaza.fma.feature.familyaccounts.data.RelatedUser
import com.weldaza.fma.feature.familyaccounts.domain.interactor.FamilyAccountInteractor
import org.koin.android.ext.android.inject

/** Base of the Perkville (loyalty programme) screens: whom the app acts for, and at which studio. */
abstract class PerkvilleFragment : BaseFragment() {
    private val familyAccounts: FamilyAccountInteractor by inject()

    /** The member (or dependent) the app acts for; known once [loadSubtitle] has run. */
    protected val account: RelatedUser
        get() = checkNotNull(familyAccounts.selected.value) { "Nobody is signed in" }

    protected val settings: GymStore get() = GymStore.getInstance(requireContext())

    /** The chosen location's site id, or [default] before a location is chosen. */
    protected fun GymStore.siteId(default: String): String = siteId.takeIf { it > 0 }?.toString() ?: default

    /** Loads whom the app acts for, and returns the e-mail address Perkville writes to. */
    protected suspend fun loadSubtitle(): String = familyAccounts.execute()?.email.orEmpty()
}
