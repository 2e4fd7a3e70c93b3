/*
 * Derives two observables from one booking: whether it is bookable or waitlistable, and a string
 * resource id chosen by its status. setEntity is the only writer of entityData, so both outputs
 * update from it.
 */
package com.weldaza.fma.feature.book.presentation.viewmodel

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map

import com.weldaza.akrfitness.R

import model.BookingStatus
import model.ClassBooking

@StabilityInferred(parameters = 0)
class ClassUserViewModel : ViewModel() {

    private val entityData = MutableLiveData<ClassBooking>()
    val bookableOrWaitlistable: LiveData<Boolean> = entityData.map { it.isBookableOrWaitlistable() }
    val userTextId = MediatorLiveData<Int>().apply {
        // Observers see the empty message until a booking arrives.
        value = R.string.empty_message
        addSource(entityData, object : Observer<ClassBooking> {
            override fun onChanged(entity: ClassBooking) {
                // Statuses other than the three named ones fall back to booking_for_user.
                value = when (entity.status) {
                    is BookingStatus.Waitlistable -> R.string.waitlisting_for_user
                    is BookingStatus.Waitlisted -> R.string.waitlisted_for_user
                    is BookingStatus.Booked -> R.string.booked_for_user
                    else -> R.string.booking_for_user
                }
            }
        })
    }

    fun setEntity(entity: ClassBooking) {
        // postValue works off the main thread, and rapid posts may collapse to the last one.
        entityData.postValue(entity)
    }
}
