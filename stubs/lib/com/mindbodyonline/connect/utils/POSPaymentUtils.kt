/* Stand-in for the maker's unpublished connect-utils library: pricing and payment helpers of the POS screens. */
package com.mindbodyonline.connect.utils

import com.mindbodyonline.android.api.sales.model.payments.PaymentConfiguration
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
}
