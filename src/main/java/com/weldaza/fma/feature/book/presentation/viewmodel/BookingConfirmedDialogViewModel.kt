package com.weldaza.fma.feature.book.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.weldaza.fma.core.functional.SingleLiveEvent

/** The "you're signed up" dialog of a booking: what was booked, add it to the calendar (primary) or close (secondary). */
class BookingConfirmedDialogViewModel(title: String, calendarAvailable: Boolean) {
    val title: LiveData<String> = MutableLiveData(title)
    val enabled: LiveData<Boolean> = MutableLiveData(calendarAvailable)
    private val action = SingleLiveEvent<Action>()
    val actions: LiveData<Action> get() = action

    fun onPrimaryClick() {
        if (enabled.value == true) action.value = Action.AddToCalendar
    }

    fun onSecondaryClick() {
        action.value = Action.Close
    }

    enum class Action { AddToCalendar, Close }
}
