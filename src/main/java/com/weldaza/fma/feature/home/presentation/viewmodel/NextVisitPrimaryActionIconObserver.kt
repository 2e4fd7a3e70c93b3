/*
 * Sets the mediator's value to the live-stream drawable when the posted text resource is the
 * join-live-stream action, and to null otherwise.
 */
package com.weldaza.fma.feature.home.presentation.viewmodel

import androidx.lifecycle.MediatorLiveData
import com.weldaza.akrfitness.R

internal class NextVisitPrimaryActionIconObserver(
    private val liveData: MediatorLiveData<Int>
) : (@JvmSuppressWildcards Int?) -> Unit {
    override fun invoke(text: Int?) {
        liveData.value = if (text == R.string.action_join_live_stream) R.drawable.ic_livestream else null
    }
}
