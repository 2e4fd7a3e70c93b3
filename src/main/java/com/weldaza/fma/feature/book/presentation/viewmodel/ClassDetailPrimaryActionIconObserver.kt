/*
 * Turns the primary action's label resource into its icon for the given mediator.
 */
package com.weldaza.fma.feature.book.presentation.viewmodel

import androidx.lifecycle.MediatorLiveData
import com.weldaza.akrfitness.R

internal class ClassDetailPrimaryActionIconObserver(
    private val data: MediatorLiveData<Int?>
) : (Int?) -> Unit {

    override fun invoke(actionResId: Int?) {
        // Only the join-livestream label gets an icon; other labels and null clear it.
        data.value = if (actionResId == R.string.action_join_live_stream) {
            R.drawable.ic_livestream
        } else {
            null
        }
    }
}
