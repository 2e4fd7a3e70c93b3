/* Stand-in for the maker's unpublished (obfuscated) Perkville client: redeems a member's points for a perk. */
package x5

import com.android.volley.Request
import com.android.volley.Response
import com.weldaza.fma.model.PKVRedeemPointsResponse
import perkville.PerkvilleRequest

class RedeemPointsRequest(
    clientId: String,
    token: String?,
    perkId: String,
    listener: Response.Listener<PKVRedeemPointsResponse>,
    errorListener: Response.ErrorListener,
) : PerkvilleRequest<PKVRedeemPointsResponse>(Request.Method.POST, "perkville/clients/$clientId/vouchers",
    mapOf("perkId" to perkId), PKVRedeemPointsResponse::class.java, token, listener, errorListener)
