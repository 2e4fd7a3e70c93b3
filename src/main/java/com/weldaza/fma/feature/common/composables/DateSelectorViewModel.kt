package com.weldaza.fma.feature.common.composables

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.time.LocalDate

/** The day a date strip has selected, and the days known to have something on them. */
class DateSelectorViewModel : ViewModel() {
    private val selected = MutableLiveData<LocalDate>()
    private val available = MutableLiveData<List<LocalDate>>(emptyList())

    /** Selects today unless a day is selected already. */
    fun initialize() {
        if (selected.value == null) selected.value = LocalDate.now()
    }

    fun selectedDate(): LiveData<LocalDate> = selected

    fun availableDates(): LiveData<List<LocalDate>> = available

    fun updateAvailableDates(dates: List<LocalDate>?) {
        available.value = dates.orEmpty().sorted()
    }

    /** Selects [date]; without one, the same weekday of the next week. */
    fun selectDate(date: LocalDate?) {
        selected.value = date ?: (selected.value ?: LocalDate.now()).plusWeeks(1)
    }
}
