package com.weldaza.fma.feature.profile

import java.math.BigDecimal
import java.text.NumberFormat

/** Amounts of money in the member's currency format ("$12.50", "-$15.00"). */
object MoneyFormatter {
    fun format(amount: BigDecimal): String = NumberFormat.getCurrencyInstance().format(amount)
}
