/* Stand-in for the maker's unpublished connect-utils library: pricing and payment helpers of the POS screens. */
package com.mindbodyonline.connect.utils

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.mindbodyonline.android.api.sales.model.payments.PaymentConfiguration
import com.mindbodyonline.android.api.sales.model.payments.PaymentMethod
import com.weldaza.akrfitness.R
import com.mindbodyonline.android.api.sales.model.pos.catalog.CatalogItem
import java.text.NumberFormat
import java.util.Currency

object POSPaymentUtils {
    /** The currency of the studio's last loaded payment configuration. */
    @JvmStatic
    var currencyCode: String = PaymentConfiguration().currencyCode

    @JvmStatic
    fun getCurrencyFormat(): NumberFormat =
        NumberFormat.getCurrencyInstance().apply { currency = Currency.getInstance(currencyCode) }

    @JvmStatic
    fun currencyFormatter(): NumberFormat = getCurrencyFormat()

    /** Whether any of [items] is billed again and again (autopay) under its contract. */
    @JvmStatic
    fun hasAutopayItems(items: Array<CatalogItem>?): Boolean = items.orEmpty().any { item ->
        item.metadataTemplates.any { it.type == "ContractItem" && it.values["IsAutoPayItem"].equals("True", true) }
    }

    /** The methods of [type] ("CreditCard", ...) among [methods]. */
    @JvmStatic
    fun filterByType(methods: List<PaymentMethod>?, type: String): MutableList<PaymentMethod> =
        methods.orEmpty().filter { it.type == type }.toMutableList()

    /** Usable cards first, then by card type and number. */
    @JvmStatic
    fun getPaymentMethodComparator(configuration: PaymentConfiguration?): Comparator<PaymentMethod> =
        compareBy<PaymentMethod>({ it.isExpired }, { it.cardType }, { it.cardLastFour })

    /** 0 when [method] can pay, 3 when the studio does not accept it (an expired card). */
    @JvmStatic
    fun getPaymentOptionStatus(configuration: PaymentConfiguration?, method: PaymentMethod): Int = if (method.isExpired) 3 else 0

    @JvmStatic
    fun getCardType(method: PaymentMethod): String? = method.cardType

    /** The card's icon, greyed when [disabled]. */
    @JvmStatic
    fun getCardDrawable(cardType: String?, context: Context, disabled: Boolean, small: Boolean): Drawable? =
        ContextCompat.getDrawable(context, R.drawable.ic_generic_cc)?.mutate()?.apply { alpha = if (disabled) 97 else 255 }
}
