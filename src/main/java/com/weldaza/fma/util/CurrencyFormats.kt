package com.weldaza.fma.util

import com.mindbodyonline.connect.utils.POSPaymentUtils
import com.weldaza.fma.model.LocationMBOSettings
import java.text.NumberFormat
import java.util.Currency

/** Price formats of the studio. */
object CurrencyFormats {
    /**
     * Prices in the number format of [studioLocale]: in its region's currency when [useRegionCurrency], else in the
     * currency the studio's payment configuration names.
     */
    @JvmStatic
    fun getFormatter(studioLocale: String?, useRegionCurrency: Boolean): NumberFormat =
        NumberFormat.getCurrencyInstance(LocationMBOSettings.getLocale(studioLocale)).apply {
            if (!useRegionCurrency) currency = Currency.getInstance(POSPaymentUtils.currencyCode)
        }
}
