/*
 * Shows the member's Perkville points and the studio's perks. Each onResume sends two GET
 * requests, one for the client's Perkville account and one for the perk list, and onPause cancels
 * and forgets them. Each reply stores its result and calls show, which sets the text and the
 * buttons from whatever has arrived so far. A 404 on the account means the member has not joined,
 * and it reveals the join button.
 */
package com.weldaza.fma.views.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import com.android.volley.Request
import com.android.volley.VolleyError
import com.mindbodyonline.data.services.TokenService
import com.weldaza.akrfitness.R
import com.weldaza.fma.model.PKVEntity
import com.weldaza.fma.model.Perk
import org.koin.android.ext.android.inject
import perkville.PerkvilleRequest

/**
 * Perkville's main screen: the member's points and the studio's perks. A member who joined Perkville goes on to
 * redeem points for a perk or to their vouchers; anyone else is offered to join (the subscribe screen).
 */
class PerkvilleMainFragment : PerkvilleFragment() {
    private val tokens: TokenService by inject()
    /**
     * Holds the requests of the current resume so that onPause can cancel them. Volley does not
     * deliver replies to a cancelled request.
     */
    private val requests = mutableListOf<PerkvilleRequest<*>>()
    private var entity: PKVEntity? = null
    /**
     * Only a 404 on the account sets this, and nothing here resets it for the life of the
     * fragment.
     */
    private var notJoined = false
    private var perks: Array<Perk>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_perkville_main, container, false).apply {
            findViewById<View>(R.id.perkville_redeem)!!.setOnClickListener {
                // This button is visible only when show has found both entity and perks, so the
                // assertions hold when it is tapped.
                findNavController().navigate(PerkvilleMainFragmentDirections.toPerkvilleRedeemFragment(perks!!, entity!!))
            }
            findViewById<View>(R.id.perkville_vouchers)!!.setOnClickListener {
                findNavController().navigate(PerkvilleMainFragmentDirections.toPerkvilleVouchersFragment())
            }
            findViewById<View>(R.id.perkville_join)!!.setOnClickListener {
                findNavController().navigate(PerkvilleMainFragmentDirections.toPerkvilleSubscribeFragment())
            }
        }

    override fun onResume() {
        super.onResume()
        // With no client id, no request is sent and the screen keeps what it showed before.
        val clientId = settings.clientId?.value ?: return
        val token = tokens.getToken("")
        requests += PerkvilleRequest(Request.Method.GET, "perkville/clients/$clientId", null, PKVEntity::class.java, token,
            { entity = it; show() }, ::onAccountError)
        requests += PerkvilleRequest(Request.Method.GET, "perkville/perks", null, Array<Perk>::class.java, token,
            { perks = it; show() }, dialogHelper::showError)
        requests.forEach { it.execute() }
    }

    override fun onPause() {
        super.onPause()
        // Cancelling and clearing here stops a later onResume from piling up duplicate requests.
        requests.forEach { it.cancel() }
        requests.clear()
    }

    /** No Perkville account (404): the member has not joined. */
    private fun onAccountError(error: VolleyError) {
        if (error.networkResponse?.statusCode == 404) {
            notJoined = true
            show()
        } else {
            dialogHelper.showError(error)
        }
    }

    private fun show() {
        // Without a view, only the fields keep the data, and nothing is drawn.
        val view = view ?: return
        // The text stays null until the account arrives. An entity with 120 points formats
        // pkv_points with 120.
        view.findViewById<TextView>(R.id.perkville_points)!!.text = entity?.let { getString(R.string.pkv_points, it.points) }
        // Redeeming needs both the account and the perk list, which matches the arguments the
        // redeem click passes.
        view.findViewById<View>(R.id.perkville_redeem)!!.isVisible = entity != null && perks != null
        view.findViewById<View>(R.id.perkville_vouchers)!!.isVisible = entity != null
        view.findViewById<View>(R.id.perkville_join)!!.isVisible = notJoined
    }
}
