package com.weldaza.fma.feature.profile.presentation

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

/** The account balance row: red while the member owes. */
data class AccountBalanceUiState(val label: String, val amount: String, @ColorInt val amountColor: Int)

/** A payment method row; [hideTrash] keeps a card that cannot be removed here. */
data class PaymentMethodUiState(
    @DrawableRes val iconResId: Int,
    val title: String,
    val lastFourDigits: String,
    val giftCardBalance: String,
    val secondaryInfo: String,
    val expirationInfo: String,
    val hasError: Boolean,
    val hideTrash: Boolean,
)

data class PurchaseUiState(val name: String, val date: String, val price: String)
