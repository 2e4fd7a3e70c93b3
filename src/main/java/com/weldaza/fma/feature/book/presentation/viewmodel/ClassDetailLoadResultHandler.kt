/*
 * Applies a class-detail load result to ClassDetailViewModel. On success it stores the class,
 * binds it into each section view model, publishes it and notifies the caller. On failure it shows
 * either a network or a generic error state. Every branch ends with model.finishOperation().
 */
package com.weldaza.fma.feature.book.presentation.viewmodel

import com.android.volley.NoConnectionError
import com.weldaza.akrfitness.R
import com.weldaza.fma.core.data.remote.exception.NoNetworkException
import com.weldaza.fma.core.functional.Resource
import com.weldaza.fma.feature.book.presentation.ClassDetailState
import model.BookingStatus
import model.ClassBooking
import emptystate.EmptyViewData

internal class ClassDetailLoadResultHandler(
    private val model: ClassDetailViewModel,
    private val onLoaded: ((ClassBooking) -> Unit)?
) : suspend (Resource<ClassDetailState>) -> Unit {

    override suspend fun invoke(result: Resource<ClassDetailState>) {
        // Any result other than Success or Failure only finishes the operation.
        when (result) {
            is Resource.Success -> {
                val classBooking = result.data.classBooking
                // Uses setValue, which LiveData requires on the main thread, so the new class is
                // visible before the sections bind. classUpdatesOf below uses postValue instead.
                model.classEntityLiveData.value = classBooking
                model.headerViewModel.bind(classBooking)
                model.userViewModel.setEntity(classBooking)
                model.staffViewModel.bind(classBooking.staff)
                model.locationViewModel.bind(classBooking.location)
                model.descriptionViewModel.bind(classBooking)
                // A pending reservation means the spot selection still has to be completed
                if (classBooking.status is BookingStatus.PickASpot) {
                    // A PickASpot status without a reservationId leaves the spot pick as it is.
                    if (model.reservationId != null) {
                        model.finishPickASpot(classBooking)
                    }
                }
                model.classUpdatesOf.postValue(classBooking)
                // Runs after every binding and the update post, so the caller sees a bound model.
                // A null onLoaded skips this step.
                onLoaded?.invoke(classBooking)
                model.finishOperation()
            }
            is Resource.Failure -> {
                // Volley's NoConnectionError and NoNetworkException both get the network-error
                // state. Any other error gets the loading-error message with a refresh button.
                when (result.error) {
                    is NoNetworkException, is NoConnectionError -> {
                        model.emptyScreenViewModel.showNetworkError()
                    }
                    else -> {
                        model.emptyScreenViewModel.showState(
                            EmptyViewData(
                                R.string.class_detail_loading_error,
                                showRefreshButton = true
                            )
                        )
                    }
                }
                // Only the failure branch clears isLoading here.
                model.isLoading.postValue(false)
                model.finishOperation()
            }
            else -> model.finishOperation()
        }
    }
}
