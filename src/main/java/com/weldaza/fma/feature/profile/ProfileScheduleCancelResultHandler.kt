/*
 * Turns a visit-cancel result into screen updates and analytics. On failure it shows an error and
 * logs a failure breadcrumb. On success it refreshes the user, tells the visit adapter the row is
 * gone and logs success, and for class sessions it also cancels the check-in alarm when the
 * location-gated flag is on. Class and enrollment visits use the reservation breadcrumb,
 * appointments use the cancel breadcrumb, and other program types log nothing. Whatever the
 * result, it then drops the observers, so only the first value it receives is handled.
 */
package com.weldaza.fma.feature.profile

import androidx.lifecycle.LiveData
import com.weldaza.akrfitness.R
import com.weldaza.fma.core.data.remote.exception.ServerException as ServiceException
import com.weldaza.fma.core.flags.DevelopmentFlags
import com.weldaza.fma.core.functional.Resource
import com.weldaza.fma.exception.ApplicationException
import com.weldaza.fma.util.cancelCheckInAlarm
import com.mindbodyonline.domain.ProgramType
import analytics.AnalyticsSource
import domain.VisitDetailsEntity
import domain.VisitEntity

/**
 * Handles the result of cancelling a visit: reports errors, removes the cancelled visit
 * from the list, logs the outcome and stops observing the result.
 */
internal class ProfileScheduleCancelResultHandler(private val fragment: ProfileScheduleFragment,
                                        private val visitEntity: VisitEntity,
                                        private val isLate: Boolean,
                                        private val itemIndex: Int,
                                        private val cancelVisitLiveData: LiveData<Resource<Boolean>>) : (Resource<Boolean>) -> Unit {
    override fun invoke(result: Resource<Boolean>) {
        when (result) {
            is Resource.Failure -> {
                // ServerException is imported as ServiceException. Such an error is shown as the
                // fixed class-cancel-not-allowed message, while any other error is shown as it is.
                if (result.error is ServiceException) {
                    fragment.showError(
                        ApplicationException(fragment.getString(R.string.class_cancel_not_allowed)))
                }
                else {
                    fragment.showError(result.error)
                }
                // The failure breadcrumb's message names the program type and the error's message.
                when (visitEntity.programType) {
                    ProgramType.CLASS, ProgramType.ENROLLMENT -> fragment.logReservationBreadcrumb(
                        AnalyticsSource.SourceValues.failure(),
                        visitEntity,
                        isLate,
                        errorMessage = "Cancel ${visitEntity.programType.name} error - ${result.error.message}"
                    )
                    ProgramType.APPOINTMENT -> fragment.logCancelBreadcrumb(
                        AnalyticsSource.SourceValues.failure(),
                        visitEntity,
                        isLate,
                        errorMessage = "Cancel ${visitEntity.programType.name} error - ${result.error.message}"
                    )
                    else -> {}
                }
            }
            is Resource.Success -> {
                // Refreshes the shared user after a successful cancel.
                fragment.userViewModel.refreshUser(true)
                fragment.visitAdapter.getItemAt(itemIndex)
                // Only notifies the adapter, using the index captured when this handler was built.
                fragment.visitAdapter.notifyItemRemoved(itemIndex)
                when (visitEntity.programType) {
                    ProgramType.CLASS, ProgramType.ENROLLMENT -> {
                        fragment.logReservationBreadcrumb(
                            AnalyticsSource.SourceValues.success(),
                            visitEntity,
                            isLate
                        )
                        // The alarm is cancelled only for class sessions, keyed by the class id
                        // and site id, each converted to Int.
                        if (DevelopmentFlags.LOCATION_GATED_CONSUMER_CHECK_IN.isEnabled()) {
                            if (visitEntity.details is VisitDetailsEntity.ClassSession) {
                                cancelCheckInAlarm(
                                    fragment.requireContext(),
                                    (visitEntity.details as VisitDetailsEntity.ClassSession).classEntity.id.toInt(),
                                    visitEntity.siteId.toInt()
                                )
                            }
                        }
                    }
                    ProgramType.APPOINTMENT -> fragment.logCancelBreadcrumb(
                        AnalyticsSource.SourceValues.success(),
                        visitEntity,
                        isLate
                    )
                    else -> {}
                }
            }
            else -> {}
        }
        // Runs for every result type. removeObservers drops all observers of this LiveData tied to
        // the fragment's view lifecycle, not only this handler.
        cancelVisitLiveData.removeObservers(fragment.viewLifecycleOwner)
    }

}
