package com.weldaza.fma.feature.home.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.weldaza.fma.core.functional.SingleLiveEvent

/** The module shown when the member has nothing booked: its action opens the Book tab. */
class NextVisitViewModel2 : ViewModel() {
    private val _inviteEvent = SingleLiveEvent<Boolean>()
    val inviteEvent: LiveData<Boolean> get() = _inviteEvent

    fun onActionClick() {
        _inviteEvent.value = true
    }
}

/** The "no upcoming visit" module's view model under the name the module list uses. */
typealias NoUpcomingVisitViewModel = NextVisitViewModel2
