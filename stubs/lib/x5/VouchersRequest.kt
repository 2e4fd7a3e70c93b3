/* Stand-in for the maker's unpublished (obfuscated) Perkville client: loads a member's vouchers. */
package x5

import com.android.volley.Request
import com.android.volley.Response
import com.weldaza.fma.model.PKVGetVouchersResponse
import perkville.PerkvilleRequest

class VouchersRequest(
    clientId: String,
    token: String?,
    listener: Response.Listener<PKVGetVouchersResponse>,
    errorListener: Response.ErrorListener,
) : PerkvilleRequest<PKVGetVouchersResponse>(Request.Method.GET, "perkville/clients/$clientId/vouchers", null,
    PKVGetVouchersResponse::class.java, token, listener, errorListener)
