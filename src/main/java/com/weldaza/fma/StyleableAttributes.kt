package com.weldaza.fma

import com.weldaza.akrfitness.R

/** The attribute sets the app's custom views read from their XML (index order is the order read). */
object StyleableAttributes {
    @JvmField
    val MiniContractSummaryView = intArrayOf(R.attr.showStartDate)

    @JvmField
    val BookAndBuyHeader = intArrayOf(R.attr.lazyInflate)
}
