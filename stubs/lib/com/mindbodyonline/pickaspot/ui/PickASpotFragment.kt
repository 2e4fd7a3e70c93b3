/* Stand-in for the maker's unpublished Pick-a-Spot SDK: the result its spot picker screen posts. */
package com.mindbodyonline.pickaspot.ui

import android.os.Bundle

/** The spot picker screen of the SDK (not rebuilt); its callers read the result it posts. */
object PickASpotFragment {
    /** The picked spot: its reservation and number, null when the member left without picking one. */
    data class Result(val reservationId: String?, val spotNumber: String?)

    fun parseResult(bundle: Bundle) = Result(bundle.getString("reservation_id"), bundle.getString("spot_number"))
}
