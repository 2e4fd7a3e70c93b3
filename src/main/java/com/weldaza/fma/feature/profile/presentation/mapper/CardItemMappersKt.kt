/*
 * Converts domain PaymentCard values into profile-screen UI states for stored-value balances,
 * credit cards and gift cards. Each mapper accepts only the PaymentCard subtypes it handles and
 * throws IllegalStateException for any other, so callers must send each card to the matching
 * function. Labels and colors are resolved through the supplied Context, and money amounts go
 * through MoneyFormatter.
 */
package com.weldaza.fma.feature.profile.presentation.mapper

import android.content.Context
import com.weldaza.akrfitness.R
import com.weldaza.fma.core.functional.isNegative
import com.weldaza.fma.feature.profile.MoneyFormatter
import com.weldaza.fma.feature.profile.presentation.AccountBalanceUiState
import com.weldaza.fma.feature.profile.presentation.PaymentMethodUiState
import com.mindbodyonline.connect.utils.time.FastDateFormat
import creditcard.ExpiryChecks
import domain.PaymentCard
import util.android.resolveThemeColor
import java.util.Date
import java.util.Locale

/**
 * Only Expirable cards map here. The balance text uses the theme's primary text color unless
 * balance.isNegative() is true, in which case the error text color attribute is resolved instead.
 */
fun PaymentCard.toCardItem(context: Context): AccountBalanceUiState {
    return when (this) {
        is PaymentCard.Expirable -> {
            AccountBalanceUiState(
                name,
                MoneyFormatter.format(balance),
                context.resolveThemeColor(
                    R.attr.primaryTextColor.takeIf {
                        !balance.isNegative()
                    } ?: R.attr.errorTextColor
                )
            )
        }

        else -> {
            throw IllegalStateException("Incorrect card type")
        }
    }
}

fun PaymentCard.toCreditCardItem(context: Context): PaymentMethodUiState {
    // Each of these four vals is assigned exactly once in every non-throwing branch below, and the
    // else branch throws, so all four are definitely assigned after the when.
    val cardBrand: String
    val expirationDate: Date
    val cardNumber: String
    val cardName: String
    when (this) {
        is PaymentCard.CreditCard -> {
            cardBrand = brand
            expirationDate = expiration
            cardNumber = last4
            cardName = holderName
        }
        is PaymentCard.CreditCardSummary -> {
            cardBrand = brand
            expirationDate = expiration
            cardNumber = last4
            // Summaries carry no holder name, so the UI state gets an empty name.
            cardName = ""
        }
        else -> {
            throw IllegalStateException("Incorrect card type")
        }
    }
    // Brand matching is exact and case-sensitive. Any other value, such as "Mastercard" or "VISA",
    // falls to the generic icon here and the generic label below.
    val cardDrawableRes = when (cardBrand) {
        "Visa" -> R.drawable.ic_credit_card_visa
        "MasterCard" -> R.drawable.ic_credit_card_mastercard
        "AmericanExpress" -> R.drawable.ic_credit_card_amex
        "Discover" -> R.drawable.ic_credit_card_discover
        else -> R.drawable.ic_credit_card_generic
    }

    val cardBrandRes = when (cardBrand) {
        "Visa" -> R.string.profile_wallet_credit_card_label_visa
        "MasterCard" -> R.string.profile_wallet_credit_card_label_mastercard
        "AmericanExpress" -> R.string.profile_wallet_credit_card_label_amex
        "Discover" -> R.string.profile_wallet_credit_card_label_discover
        else -> R.string.profile_wallet_credit_card_label_generic
    }

    // The receiver formats the month as "M", without a leading zero, and the year is formatted
    // separately. Both use Locale.US so the digits passed to the expiry check do not depend on the
    // device locale. For example, an expiration in March 2025 gives "3" and "2025".
    with(FastDateFormat.getInstance("M", Locale.US)) {
        val cardIsExpired = ExpiryChecks.isExpired(
            format(expirationDate),
            FastDateFormat.getInstance("yyyy", Locale.US).format(expirationDate)
        )
        val cardDateRes = if (cardIsExpired) R.string.profile_wallet_credit_card_expiration_date_expired else R.string.profile_wallet_credit_card_expiration_date_future

        // The shown date is formatted as MM/yyyy in the device locale and inserted into either the
        // expired or the future string. The balance slot is empty for credit cards. The last flag
        // is true only for a full CreditCard and false for a summary.
        return PaymentMethodUiState(
            cardDrawableRes,
            context.getString(cardBrandRes),
            cardNumber,
            "",
            cardName,
            context.getString(
                cardDateRes,
                FastDateFormat.getInstance("MM/yyyy", Locale.getDefault()).format(expirationDate)
            ),
            cardIsExpired,
            this@toCreditCardItem is PaymentCard.CreditCard
        )


    }
}

fun PaymentCard.toGiftCardItem(context: Context): PaymentMethodUiState {
    // The safe cast yields null for any non-gift card, which reaches the throw. Gift cards fill
    // the balance slot instead of the card-number slot and prefix the number with "#", so number
    // 1234 shows as "#1234". Both flags are false.
    return (this as? PaymentCard.GiftCard)?.let { card ->
        PaymentMethodUiState(
            R.drawable.ic_gift_card,
            context.getString(R.string.profile_wallet_gift_card_label),
            "",
            MoneyFormatter.format(card.balance),
            "#${card.number}",
            "",
            false,
            false
        )
    } ?: throw IllegalStateException("Incorrect card type")
}
