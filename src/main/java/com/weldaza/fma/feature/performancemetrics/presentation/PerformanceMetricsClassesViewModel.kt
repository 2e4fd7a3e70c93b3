/*
 * Loads the user's attended classes that have metrics and publishes the result through uiState.
 * Creating the view model starts the load. One coroutine in viewModelScope calls
 * GetAppointmentsWithMetricsDetails through SuspendComposeResult, which returns a Resource that is
 * either Success or Failure. A non-empty success is mapped by ClassActivityMapper into
 * ClassActivityItem rows using the gym's timezone id. Every other path ends in ScreenState.Error
 * and also sets a message on emptyScreenViewModel for the screen to show instead of the list.
 */
package com.weldaza.fma.feature.performancemetrics.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.weldaza.akrfitness.R
import com.weldaza.fma.core.functional.Resource
import com.weldaza.fma.core.functional.SuspendComposeResult
import com.weldaza.fma.feature.empty.presentation.viewmodel.EmptyScreenViewModel
import com.weldaza.fma.feature.performancemetrics.domain.interactor.GetAppointmentsWithMetricsDetails
import emptystate.EmptyViewData
import app.gym.GymStore
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import metrics.ClassActivityMapper
import app.profile.metrics.ClassActivityItem
import screenstate.ScreenState
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class PerformanceMetricsClassesViewModel(
    private val getAppointmentsWithMetricsDetails: GetAppointmentsWithMetricsDetails,
    private val credentialsManager: GymStore
) : ViewModel() {
    /**
     * Starts as Loading, so observers see loading until the coroutine finishes. Only this class
     * writes it; callers get the read-only uiState view.
     */
    private val mutableUiState = MutableStateFlow<ScreenState<List<ClassActivityItem>>>(
        ScreenState.Loading()
    )
    val uiState: StateFlow<ScreenState<List<ClassActivityItem>>> = mutableUiState
    val emptyScreenViewModel: EmptyScreenViewModel = EmptyScreenViewModel()

    /**
     * Only init calls the loader, so each instance loads once.
     */
    init {
        getMetricsClassesActivities()
    }

    private fun getMetricsClassesActivities() {
        viewModelScope.launch {
            when (val result = SuspendComposeResult.execute {
                getAppointmentsWithMetricsDetails()
            }) {
                is Resource.Success -> {
                    val appointmentsWithMetricsDetails = result.data
                    // Null data and an empty list get different messages: null shows the
                    // no-classes-attended text, empty shows metrics unavailable. Both still set an
                    // Error state with an empty-message exception, so the wording comes from
                    // emptyScreenViewModel alone.
                    if (appointmentsWithMetricsDetails == null) {
                        showNoClassesAttended()
                        mutableUiState.value =
                            ScreenState.Error(Exception(""), null)
                    } else if (appointmentsWithMetricsDetails.isEmpty()) {
                        showMetricsUnavailable()
                        mutableUiState.value =
                            ScreenState.Error(Exception(""), null)
                    } else {
                        // The timezone id is read when the result arrives, so the rows use
                        // whatever GymStore returns at that moment.
                        mutableUiState.value = ScreenState.Success(
                            ClassActivityMapper.map(
                                appointmentsWithMetricsDetails,
                                credentialsManager.getTimezoneId()
                            )
                        )
                    }
                }

                is Resource.Failure -> {
                    val exception = result.error
                    // Unknown host, refused connection and socket timeout count as network errors.
                    // Any other failure gets the generic header with a refresh button.
                    if (exception is UnknownHostException || exception is ConnectException || exception is SocketTimeoutException) {
                        emptyScreenViewModel.showNetworkError()
                    } else {
                        showGenericError()
                    }

                    mutableUiState.value = ScreenState.Error(exception as Exception, null)
                }
            }
        }
    }

    private fun showGenericError() {
        emptyScreenViewModel.showState(
            EmptyViewData(
                header = R.string.generic_error_message_header,
                showRefreshButton = true
            )
        )
    }

    /**
     * This state has no refresh button, unlike the generic error.
     */
    private fun showMetricsUnavailable() {
        emptyScreenViewModel.showState(
            EmptyViewData(
                header = R.string.profile_metrics_unavailable_header,
                subHeader = R.string.profile_metrics_unavailable_subheader,
            )
        )
    }

    private fun showNoClassesAttended() {
        emptyScreenViewModel.showState(
            EmptyViewData(
                header = R.string.profile_metrics_no_classes_attended_header,
                subHeader = R.string.profile_metrics_no_classes_attended_subheader,
            )
        )
    }
}
