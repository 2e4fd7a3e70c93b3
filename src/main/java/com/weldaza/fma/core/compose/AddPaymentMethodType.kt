/*
 * Maps each payment option offered for adding to the drawable, description text and call-to-action
 * label shown for it, plus a fixed type string. The constructor properties are private and are
 * read only through the four getters at the end.
 */
package com.weldaza.fma.core.compose

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.weldaza.akrfitness.R

enum class AddPaymentMethodType(
    @DrawableRes private val imageResource: Int,
    @StringRes private val descriptionResource: Int,
    @StringRes private val ctaLabelResource: Int,
    private val paymentType: String
) {
    IDEAL(
        R.drawable.ic_ideal,
        R.string.ideal_label,
        R.string.common_select,
        "iDeal"
    ),
    BANCONTACT(
        R.drawable.ic_bancontact,
        R.string.bancontact_label,
        R.string.common_select,
        "Bancontact"
    ),
    KLARNA(
        R.drawable.ic_klarna,
        R.string.klarna_label,
        R.string.common_select,
        "Klarna"
    ),
    GOOGLEPAY(
        R.drawable.ic_googlepay,
        R.string.googlepay_label,
        R.string.common_select,
        "GooglePay"
    ),
    ALIPAY(
        R.drawable.ic_alipay,
        R.string.alipay_label,
        R.string.common_select,
        "Alipay"
    ),
    TWINT(
        R.drawable.ic_twint,
        R.string.twint_label,
        R.string.common_select,
        "Twint"
    ),
    FPX(
        R.drawable.ic_fpx,
        R.string.fpx_label,
        R.string.common_select,
        "Fpx"
    ),
    /**
     * Every entry except CC uses the common_select label; CC alone uses common_add.
     */
    CC(
        R.drawable.ic_generic_cc,
        R.string.card_label,
        R.string.common_add,
        "CreditCard"
    );

    fun getCtaLabelResource() = ctaLabelResource

    fun getDescriptionResource() = descriptionResource

    fun getImageResource() = imageResource

    /**
     * Returns the string given for each entry, for example "CreditCard" for CC or "iDeal" for
     * IDEAL. It can differ from the entry name in case and spelling.
     */
    fun getPaymentType() = paymentType
}
