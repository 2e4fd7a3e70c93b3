/*
 * Loads performance metrics and exposes them as a `ScreenState` flow that starts as `Loading`.
 * `fetchMetrics` skips the load when logged out or for a repeat request. Otherwise it fetches in
 * `viewModelScope`, groups a non-empty result by filter, and publishes the current filter's
 * summary. Empty, null and failed results set an `Error` state and tell `emptyScreenViewModel`
 * which message to show. `selectFilter` reads only the cached map, so switching filters needs no
 * new fetch.
 */
package com.weldaza.fma.feature.profile

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.weldaza.akrfitness.R
import com.weldaza.fma.core.functional.Resource
import com.weldaza.fma.core.functional.SuspendComposeResult
import com.weldaza.fma.feature.empty.presentation.viewmodel.EmptyScreenViewModel
import com.weldaza.fma.feature.familyaccounts.presentation.AccountInfo
import com.weldaza.fma.feature.performancemetrics.domain.interactor.GetAppointmentsWithMetricsDetails
import com.weldaza.fma.feature.profile.domain.interactor.GetUserLoginStatus
import com.weldaza.fma.feature.profile.presentation.metrics.MetricsFilter

import app.profile.metrics.MetricsSummaryState
import emptystate.EmptyViewData
import metrics.toMetricsByFilter
import screenstate.ScreenState

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@StabilityInferred(parameters = 0)
class ProfileMetricsViewModel(
    private val getUserLoginStatus: GetUserLoginStatus,
    private val getAppointmentsWithMetricsDetails: GetAppointmentsWithMetricsDetails
) : ViewModel() {

    private val metricsStateFlow: MutableStateFlow<ScreenState<MetricsSummaryState>> = MutableStateFlow(ScreenState.Loading())

    /**
     * Observable state of the metrics screen.
     */
    val metricsFlow: StateFlow<ScreenState<MetricsSummaryState>> = metricsStateFlow

    /**
     * Because this is a `val` fixed to `Daily`, each successful fetch reselects `Daily`, whatever
     * filter was chosen before.
     */
    private val filter: MetricsFilter = MetricsFilter.Daily
    /**
     * This map stays empty until the first successful fetch, so an earlier `selectFilter`
     * publishes a default `MetricsSummaryState`.
     */
    private var metricsByFilter: Map<MetricsFilter, MetricsSummaryState> = LinkedHashMap()
    /**
     * Holds the empty or error content shown alongside an `Error` state.
     */
    val emptyScreenViewModel = EmptyScreenViewModel()

    /**
     * Compose-observable copy of the chosen filter, updated by `selectFilter`.
     */
    private val _filter = mutableStateOf(filter)
    val filterState: MutableState<MetricsFilter> get() = _filter


    var selectedUser: AccountInfo? = null
        private set

    /**
     * Set before the request completes and never reset, so a call for the same user is skipped
     * even while a fetch is running or after it failed, unless a refresh is forced.
     */
    private var hasRequestedMetrics = false

    fun fetchMetrics(swipeForcedRefresh: Boolean = false, selectedUser: AccountInfo?) {
        // Skip when logged out, or when this user's metrics are already loaded and no refresh was forced
        if (!getUserLoginStatus.isLoggedIn() || !swipeForcedRefresh && hasRequestedMetrics && this.selectedUser == selectedUser) return

        this.selectedUser = selectedUser
        hasRequestedMetrics = true

        viewModelScope.launch {
            when (val result = SuspendComposeResult {
                getAppointmentsWithMetricsDetails.getMetricsByTimeFilter()
            }) {
                is Resource.Success -> {
                    if (result.data != null) {
                        // A present but empty result means metrics are unavailable, while a null
                        // result means no classes were attended.
                        if (result.data.isEmpty()) {
                            showUnavailableError()
                            metricsStateFlow.value =
                                ScreenState.Error(Exception("No metrics"), null)
                        } else {
                            metricsByFilter = result.data.toMetricsByFilter()
                            selectFilter(filter)
                        }
                    } else {
                        showNoClassesError()
                        metricsStateFlow.value =
                            ScreenState.Error(Exception("No classes attended"), null)
                    }
                }

                is Resource.Failure -> {
                    // Host, connection and timeout failures get the network message, and every
                    // other error gets the generic one.
                    when (result.error) {
                        is UnknownHostException,
                        is ConnectException,
                        is SocketTimeoutException -> {
                            emptyScreenViewModel.showNetworkError()
                        }

                        else -> {
                            showGenericError()
                        }
                    }
                    // The error is cast to `Exception` to fit `ScreenState.Error`.
                    metricsStateFlow.value = ScreenState.Error(result.error as Exception, null)
                }
            }
        }

    }

    fun selectFilter(filterType: MetricsFilter) {
        _filter.value = filterType
        // A filter missing from the map still gives `Success`, with a default summary.
        metricsStateFlow.value =
            ScreenState.Success(metricsByFilter[filterType] ?: MetricsSummaryState())
    }

    private fun showGenericError() {
        // Only this error view offers a refresh button.
        emptyScreenViewModel.showState(
            EmptyViewData(
                header = R.string.generic_error_message_header,
                showRefreshButton = true
            )
        )
    }

    private fun showUnavailableError() {
        emptyScreenViewModel.showState(
            EmptyViewData(
                header = R.string.profile_metrics_unavailable_header,
                subHeader = R.string.profile_metrics_unavailable_subheader
            )
        )
    }

    private fun showNoClassesError() {
        emptyScreenViewModel.showState(
            EmptyViewData(
                header = R.string.profile_metrics_no_classes_attended_header,
                subHeader = R.string.profile_metrics_no_classes_attended_subheader
            )
        )
    }
}
