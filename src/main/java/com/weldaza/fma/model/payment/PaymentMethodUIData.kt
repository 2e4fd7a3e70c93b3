/*
 * Maps a payment type string to the icon, label resource and breadcrumb screen name shown for that
 * payment method.
 */
package com.weldaza.fma.model.payment

import com.weldaza.akrfitness.R

enum class PaymentMethodUIData (val paymentType: String, var iconResource: Int, var methodName: Int, var breadcrumbScreenName: String) {

    IDEAL("iDeal", R.drawable.ic_ideal, R.string.ideal_label, "stripe-payment"),
    BANCONTACT("Bancontact", R.drawable.ic_bancontact, R.string.bancontact_label, "stripe-payment"),
    KLARNA("Klarna", R.drawable.ic_klarna, R.string.klarna_label, "stripe-payment"),
    /**
     * Only GooglePay and the card fallback use a screen name other than stripe-payment.
     */
    GOOGLEPAY("GooglePay", R.drawable.ic_googlepay, R.string.googlepay_label, "google-pay-payment"),
    ALIPAY("Alipay", R.drawable.ic_alipay, R.string.alipay_label, "stripe-payment"),
    TWINT("Twint", R.drawable.ic_twint, R.string.twint_label, "stripe-payment"),
    FPX("Fpx", R.drawable.ic_fpx, R.string.fpx_label, "stripe-payment"),
    CC("CreditCard", R.drawable.ic_generic_cc, R.string.profile_wallet_credit_card_label_generic, "cart-checkout");
    companion object {
        /**
         * Matching ignores case, so "ideal" finds IDEAL, and any unmatched type such as "PayPal"
         * falls back to CC, so the result is never null.
         */
        fun getPaymentMethodUIData(paymentType: String) = values().find {
            it.paymentType.equals(paymentType, true)
        } ?: CC
    }
}
