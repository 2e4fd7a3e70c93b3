package com.weldaza.fma.feature.profile.presentation

import domain.PassData

/** The Passes tab: the member's passes, or why they could not be loaded. */
sealed class PassesState {
    data class Loaded(val displaySetting: PassesDisplaySetting, val passes: List<PassState>) : PassesState()

    data class Error(val error: Throwable) : PassesState()
}

/** Whether the studio sells passes in the app (the empty state then links to the Buy tab). */
data class PassesDisplaySetting(val isPurchaseEnabled: Boolean)

/** A row of the Passes tab, in the Active or the Inactive section. */
sealed class PassState(open val isActive: Boolean) {
    data class PassItemState(override val isActive: Boolean, val passData: PassData) : PassState(isActive)

    /** No active pass: shown in the Active section. */
    object EmptyPassState : PassState(true)
}
