/*
 * Turns PassData into active or inactive pass rows for the profile screen. Dates use the default
 * locale's short date style, and counts are inserted into string resources as text.
 */
package com.weldaza.fma.feature.profile.presentation.mapper

import android.content.Context
import com.weldaza.akrfitness.R
import com.weldaza.fma.feature.profile.presentation.ActivePassItem
import com.weldaza.fma.feature.profile.presentation.InactivePassItem
import com.mindbodyonline.connect.utils.time.FastDateFormat
import domain.PassData

/**
 * The second argument is the expiry text. The third is the unlimited label for unlimited passes;
 * otherwise it is the remaining-of-total string, so remaining 3 and total 10 are passed as "3" and
 * "10".
 */
fun PassData.toPassItem(context: Context): ActivePassItem {
    val publicationDateFormatter = FastDateFormat.getDateInstance(FastDateFormat.SHORT)
    return ActivePassItem(
        name,
        context.getString(
            R.string.profile_myaccount_item_expires,
            publicationDateFormatter.format(expireDate)
        ),
        if (isUnlimited)
            context.getString(R.string.pos_unlimited_series)
        else
            context.getString(
                R.string.profile_myaccount_item_remaining,
                remaining.toString(),
                total.toString()
            )
    )
}

/**
 * For unlimited passes the row shows the expired string with the expiry date. Otherwise the
 * used-count string is filled from total.
 */
fun PassData.toUsagePassItem(context: Context): InactivePassItem {
    val publicationDateFormatter = FastDateFormat.getDateInstance(FastDateFormat.SHORT)
    return InactivePassItem(
        name,
        if (isUnlimited) context.getString(
            R.string.passes_expired,
            publicationDateFormatter.format(expireDate)
        ) else
            context.getString(
                R.string.profile_myaccount_item_used,
                total.toString(),
                total.toString()
            )
    )
}
