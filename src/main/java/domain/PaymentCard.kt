package domain

import java.math.BigDecimal
import java.util.Date

/** What the member pays with, and their account at the studio. */
sealed class PaymentCard {
    /** A balance with a name. */
    interface Expirable {
        val name: String
        val balance: BigDecimal
    }

    /** The member's account at the studio: negative when they owe. */
    data class Account(override val name: String, override val balance: BigDecimal) : PaymentCard(), Expirable

    data class CreditCard(val id: String, val brand: String, val expiration: Date, val last4: String, val holderName: String) :
        PaymentCard()

    /** A card known only by its brand, number end and expiry. */
    sealed class CreditCardSummary : PaymentCard() {
        abstract val id: String
        abstract val brand: String
        abstract val expiration: Date
        abstract val last4: String
    }

    data class DebitCard(override val id: String, override val brand: String, override val expiration: Date, override val last4: String) :
        CreditCardSummary()

    data class GiftCard(val id: String, val balance: BigDecimal, val number: String) : PaymentCard()

    data class Other(val id: String, val name: String) : PaymentCard()
}
