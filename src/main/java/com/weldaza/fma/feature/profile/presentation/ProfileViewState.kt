/*
 * Lists the states the profile screen renders: idle, a saved payment card, a purchase with its
 * name, date and price, or an action label.
 */
package com.weldaza.fma.feature.profile.presentation

import com.weldaza.akrfitness.R
import domain.PaymentCard
import java.math.BigDecimal
import java.util.Date

sealed class ProfileViewState {
    object IdleState : ProfileViewState()

    data class PaymentMethodState(val entity: PaymentCard) : ProfileViewState()

    data class PurchaseState(
        val name: String,
        val date: Date,
        val price: BigDecimal
    ) : ProfileViewState()

    /**
     * actionText is a string resource id that the renderer must resolve.
     */
    sealed class ActionTextState(val actionText: Int) : ProfileViewState() {
        object AddCardAction : ActionTextState(R.string.add_a_card_button_text)
    }
}
