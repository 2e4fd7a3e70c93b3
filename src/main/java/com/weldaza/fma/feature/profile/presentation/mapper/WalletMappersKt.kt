/*
 * Maps wallet-related profile states into list UI models: a purchase row, an add-card action row
 * and an empty-wallet placeholder. Only the add-card row takes its text from the state; the other
 * two use fixed string resources.
 */
package com.weldaza.fma.feature.profile.presentation.mapper

import android.content.Context
import com.weldaza.akrfitness.R
import com.weldaza.fma.feature.profile.MoneyFormatter
import com.weldaza.fma.feature.profile.presentation.EmptyActionUiState
import com.weldaza.fma.feature.profile.presentation.EmptyStateAction
import com.weldaza.fma.feature.profile.presentation.ProfileViewState
import com.weldaza.fma.feature.profile.presentation.ProfileViewState.PurchaseState
import com.weldaza.fma.feature.profile.presentation.PurchaseUiState
import com.mindbodyonline.connect.utils.time.FastDateFormat

/**
 * The name passes through unchanged, the date uses the default locale's short date style, and the
 * price is formatted by MoneyFormatter.
 */
fun PurchaseState.toTransactionItem(): PurchaseUiState {
    return PurchaseUiState(
        name,
        FastDateFormat.getDateInstance(FastDateFormat.SHORT).format(date),
        MoneyFormatter.format(price)
    )
}

/**
 * actionText is a string resource id resolved through the context. The title and message are left
 * empty.
 */
fun ProfileViewState.ActionTextState.toAddCardActionItem(context: Context): EmptyActionUiState {
    return EmptyActionUiState(
        "",
        "",
        EmptyStateAction.ActionLink(context.getString(actionText))
    )
}

/**
 * All three texts are fixed resources, so this uses no field of the idle state.
 */
fun ProfileViewState.IdleState.toEmptyWalletItem(context: Context): EmptyActionUiState {
    return EmptyActionUiState(
        context.getString(R.string.profile_wallet_empty_cards_title),
        context.getString(R.string.profile_wallet_empty_cards_message),
        EmptyStateAction.ActionLink(context.getString(R.string.add_a_card_button_text))
    )
}
