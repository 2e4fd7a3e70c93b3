/* Stand-in for the maker's unpublished connect-utils library: pricing and payment helpers of the POS screens. */
package com.mindbodyonline.connect.utils

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.android.volley.Response
import com.mindbodyonline.android.api.sales.model.payments.CartPaymentItem
import com.mindbodyonline.android.api.sales.model.payments.PaymentConfiguration
import com.mindbodyonline.android.api.sales.model.payments.PaymentMethod
import com.mindbodyonline.android.api.sales.model.pos.cart.Cart
import com.mindbodyonline.android.api.sales.model.pos.packages.CartPackage
import com.mindbodyonline.contracts.interfaces.TaskCallback
import com.weldaza.akrfitness.R
import com.mindbodyonline.android.api.sales.model.pos.catalog.CatalogItem
import posapi.PosApi
import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Currency

object POSPaymentUtils {
    /** The currency of the studio's last loaded payment configuration. */
    @JvmStatic
    var currencyCode: String = PaymentConfiguration().currencyCode

    @JvmStatic
    fun getPaymentConfiguration(siteId: Int, onSuccess: Response.Listener<PaymentConfiguration>, onError: Response.ErrorListener) {
        PosApi.getPaymentConfiguration(siteId, onSuccess, onError)
    }

    /** The package of [cart] still to be updated before it is paid; the sales API prices each package as it is added, so none. */
    @JvmStatic
    fun getPendingPackage(cart: Cart): CartPackage? = null

    /** Puts [payments] (method to amount) on [cart]; [callback] hears whether all were taken. */
    @JvmStatic
    fun processPayment(cart: Cart, payments: Map<PaymentMethod, BigDecimal>, siteId: Int, callback: TaskCallback<Boolean>) {
        var open = payments.size
        var taken = open > 0
        if (!taken) return callback.onTaskComplete(false)
        payments.forEach { (method, amount) ->
            PosApi.updatePaymentItem(siteId, cart.id, CartPaymentItem(method, amount), {
                if (--open == 0) callback.onTaskComplete(taken)
            }, {
                taken = false
                if (--open == 0) callback.onTaskComplete(false)
            })
        }
    }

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
