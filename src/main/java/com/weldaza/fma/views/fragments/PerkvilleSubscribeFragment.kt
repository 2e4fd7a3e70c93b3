/*
 * Lets the user subscribe the fragment's account at the current site: tapping the send button
 * builds an add-client request from the account id and site id. Its callbacks turn the reply into
 * either a success dialog, which pops the back stack, or an error dialog. At most one request is
 * held: a new tap cancels the previous one, and onPause cancels and drops it. On each resume the
 * email label text is filled from loadSubtitle inside a coroutine.
 */
package com.weldaza.fma.views.fragments

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.android.volley.VolleyError
import com.weldaza.akrfitness.R
import com.weldaza.fma.model.PKVAddClientResponse
import com.weldaza.fma.model.PKVErrorCode
import com.weldaza.fma.util.ButtonColors
import graphics.tintedDrawable
import kotlinx.coroutines.launch
import perkville.PkvAddClientRequest

class PerkvilleSubscribeFragment : PerkvilleFragment() {
    private var emailView: TextView? = null
    /**
     * Null when no request is pending; kept so a later tap or onPause can cancel it.
     */
    private var request: PkvAddClientRequest? = null

    private fun handleButtonClick(v: Button) {
        when (v.id) {
            R.id.send_email -> sendSubscribeRequest()
        }
    }

    private fun sendSubscribeRequest() {
        // Cancels any earlier request before replacing it, so only the newest one is tracked.
        request?.cancel()
        val clientId = account.id
        val siteId = settings.siteId("")
        request =
            PkvAddClientRequest(
                clientId,
                siteId,
                { response: PKVAddClientResponse? -> onAddClientResponse(response) },
                { e: VolleyError? -> onAddClientError(e) },
            )
        request!!.execute()
    }

    private fun onAddClientResponse(response: PKVAddClientResponse?) {
        if (response != null) {
            if (response.isSuccess) {
                val message =
                    getString(R.string.pkv_subscription_success)
                dialogHelper.showSuccessMessage(
                    message,
                ) { di: DialogInterface?, i: Int -> onSubscriptionDialogOk(di, i) }
            } else if (!response.isFailure ||
                response.errors == null ||
                response.errors.size <= 0
            ) {
                // Reached when the reply is not a success and is not a failure carrying at least
                // one error, for example isFailure false or an empty errors list; a generic
                // failure text is shown.
                dialogHelper.showError(
                    Throwable(
                        getString(R.string.pkv_subscription_failed),
                    ),
                )
            } else {
                // Only the first listed error is shown, and the cast throws if that entry is not a
                // PKVErrorCode.
                val error =
                    response.errors[0] as PKVErrorCode
                dialogHelper.showError(Throwable(error.message))
            }
        } else {
            // A null reply is reported with the same generic failure text.
            dialogHelper.showError(Throwable(getString(R.string.pkv_subscription_failed)))
        }
    }

    private fun onSubscriptionDialogOk(di: DialogInterface?, i: Int) {
        // Dismissing the success dialog leaves this screen.
        findNavController().popBackStack()
    }

    private fun onAddClientError(e: VolleyError?) {
        dialogHelper.showError(e)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.fragment_perkville_subscribe, container, false)
        emailView = view.findViewById(R.id.email)
        val colorPrimary = ContextCompat.getColor(view.context, R.color.successAction)
        val button = view.findViewById<Button>(R.id.send_email)!!
        ButtonColors.applyButtonColor(button, colorPrimary)
        button.setOnClickListener { v -> onViewClicked(v) }
        val icon = view.context.tintedDrawable(
            // 0xFF333333
            -13421773,
            R.drawable.ic_email_24,
        )
        emailView?.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null)
        return view
    }

    override fun onPause() {
        super.onPause()
        // Cancelling here keeps a reply from being handled while paused, and clearing the field
        // lets the next tap start fresh.
        if (request != null) {
            request!!.cancel()
            request = null
        }
    }

    override fun onResume() {
        super.onResume()
        // lifecycleScope ties the coroutine to this fragment's lifecycle.
        lifecycleScope.launch {
            if (emailView != null) {
                emailView!!.text = loadSubtitle()
            }
        }
    }

    private fun onViewClicked(v: View) {
        // The listener is set only on the send button, so the cast holds.
        handleButtonClick(v as Button)
    }
}
