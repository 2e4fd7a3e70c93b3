package com.weldaza.fma.feature.book.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.weldaza.fma.core.functional.SingleLiveEvent
import com.weldaza.fma.feature.home.presentation.SpotLabel

/** The class detail's spot row of a pick-a-spot class: the member's spot (or none yet) and the way to pick one. */
class ClassReservationViewModel {
    val spotData = MutableLiveData<SpotLabel>(SpotLabel.EmptySpot)
    private val selectSpot = SingleLiveEvent<Boolean>()
    /** The member asked to pick (or change) a spot. */
    val selectSpotEvent: LiveData<Boolean> get() = selectSpot

    fun onSelectSpotClick() {
        selectSpot.value = true
    }
}
