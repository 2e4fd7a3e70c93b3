/*
 * Shows the primary action unless its label resource is the empty message; a null label still
 * shows it.
 */
package com.weldaza.fma.feature.book.presentation.viewmodel

import androidx.lifecycle.MediatorLiveData
import com.weldaza.akrfitness.R

internal class ClassDetailPrimaryActionVisibilityObserver(
    private val data: MediatorLiveData<Boolean>
) : (Int?) -> Unit {

    override fun invoke(actionResId: Int?) {
        data.value = actionResId == null || actionResId != R.string.empty_message
    }
}
