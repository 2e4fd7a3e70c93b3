/*
 * Recomputes whether the class detail's action buttons are visible each time the observed class
 * changes. It first stores in the shared isMessage flag whether a sign-up error message applies.
 * It then writes to data the result of model.checkActionsVisible, which reads that flag together
 * with the other atomic flags the caller shares with it.
 */
package com.weldaza.fma.feature.book.presentation.viewmodel

import androidx.lifecycle.MediatorLiveData
import booking.actions.getSignUpErrorMessage
import com.weldaza.akrfitness.R
import model.ClassBooking
import java.util.concurrent.atomic.AtomicReference

internal class ClassDetailActionsVisibilityObserver(
    private val isMessage: AtomicReference<Boolean?>,
    private val model: ClassDetailViewModel,
    private val isFitmetrix: AtomicReference<Boolean?>,
    private val data: MediatorLiveData<Boolean>,
    private val pickASpotDone: AtomicReference<Boolean?>,
    private val isEnrollment: AtomicReference<Boolean?>,
    private val enrollmentMobileSignUpEnabled: AtomicReference<Boolean?>,
    private val classMobileSignUpEnabled: AtomicReference<Boolean?>
) : (ClassBooking?) -> Unit {

    override fun invoke(classBooking: ClassBooking?) {
        // isMessage becomes true when there is no class, or when getSignUpErrorMessage returns
        // anything other than empty_message. That call gets the login status, the Fitmetrix flag
        // (null counts as false) and whether defaultFor() yields a value.
        isMessage.set(
            !(classBooking != null && classBooking.getSignUpErrorMessage(
                model.getUserLoginStatusUseCase.isLoggedIn(),
                isFitmetrix.get() == true,
                model.selectedRelatedUserIdentityInfo.defaultFor() != null
            ) == R.string.empty_message)
        )
        // Must run after isMessage is set, because checkActionsVisible receives that same
        // reference.
        data.value = model.checkActionsVisible(
            pickASpotDone,
            isEnrollment,
            enrollmentMobileSignUpEnabled,
            classMobileSignUpEnabled,
            isMessage
        )
    }
}
