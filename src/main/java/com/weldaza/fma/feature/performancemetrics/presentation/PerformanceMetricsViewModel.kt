/*
 * Loads performance metrics for one class visit and lets the user switch the graph between
 * filters. At creation, renderScreenData sets Loading and fetches metrics for args.siteId and
 * args.visitId in viewModelScope. On success, the response is split into a per-filter map, and a
 * PerformanceMetricsUiModel is built whose class details come mostly from the screen args.
 * selectedFilter starts at RPM and may move to BPM during loading; selectFilter later swaps the
 * model's metrics state from the stored map without a new request. On failure, an Error state is
 * set and emptyScreenViewModel gets a network or class-loading message.
 */
package com.weldaza.fma.feature.performancemetrics.presentation

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.weldaza.akrfitness.R
import com.weldaza.fma.core.functional.Resource
import com.weldaza.fma.core.functional.SuspendComposeResult
import com.weldaza.fma.feature.empty.presentation.viewmodel.EmptyScreenViewModel
import com.weldaza.fma.feature.performancemetrics.domain.interactor.GetPerformanceMetrics
import com.weldaza.fma.feature.performancemetrics.presentation.state.PerformanceMetricsScreenArgs
import emptystate.EmptyViewData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import metrics.toClassActivityItem
import metrics.toMetricsByFilter
import app.profile.metrics.ClassActivityMetricsState
import app.profile.metrics.PerformanceMetricsUiModel
import screenstate.ScreenState
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class PerformanceMetricsViewModel(
    private val args: PerformanceMetricsScreenArgs,
    private val getPerformanceMetrics: GetPerformanceMetrics,
) : ViewModel() {
    private val mutableUiState =
        MutableStateFlow<ScreenState<PerformanceMetricsUiModel>>(ScreenState.Loading())

    val uiState: StateFlow<ScreenState<PerformanceMetricsUiModel>> = mutableUiState
    val emptyScreenViewModel = EmptyScreenViewModel()
    val selectedFilter: MutableState<GraphFilter> = mutableStateOf(GraphFilter.RPM)

    /**
     * Empty until the first successful load, so lookups before then fall back to a default
     * ClassActivityMetricsState. Each success replaces the map instead of merging into it.
     */
    private var metricsByFilter: Map<GraphFilter, ClassActivityMetricsState> = mutableMapOf()

    /**
     * Returns true only when both RPM and BPM have data; a filter has data if its entry exists and
     * has activities or graph points. It also moves the selection to BPM when RPM lacks data.
     * Example: RPM missing and BPM with graph points switches to BPM and returns false.
     */
    private fun checkNoGraphData(): Boolean {
        val rpm = metricsByFilter[GraphFilter.RPM]
        val rpmHasNoGraphData = rpm == null || (rpm.activities.isEmpty() && rpm.graph.isEmpty())

        val bpm = metricsByFilter[GraphFilter.BPM]
        val bpmHasNoGraphData = bpm == null || (bpm.activities.isEmpty() && bpm.graph.isEmpty())

        if (rpmHasNoGraphData) {
            selectedFilter.value = GraphFilter.BPM // Select BPM if RPM has no data
        }

        // Return true if both RPM and BPM have graph data
        return !rpmHasNoGraphData && !bpmHasNoGraphData
    }

    init {
        renderScreenData(args.siteId, args.visitId)
    }

    private fun renderScreenData(siteId: Long, visitId: Long) {
        // Resetting to Loading matters only on a repeat call; on the first call the flow already
        // holds Loading.
        mutableUiState.value = ScreenState.Loading()

        viewModelScope.launch {
            when (val screenResult = SuspendComposeResult.execute {
                getPerformanceMetrics(siteId, visitId)
            }) {
                is Resource.Success -> {
                    val metricsResponse = screenResult.data
                    val metricsGraphByFilter = metricsResponse.toMetricsByFilter()
                    // The field must be set before checkNoGraphData runs, because that check reads
                    // the field, not the local value.
                    metricsByFilter = metricsGraphByFilter

                    val classActivityItem = metricsResponse.details.toClassActivityItem(
                        siteId = args.siteId,
                        visitId = args.visitId,
                        className = args.className,
                        classDate = args.classDate,
                        classTime = args.classTime,
                        classDurationSeconds = args.classDuration,
                        classDurationDescription = args.classDurationDescription,
                        activityEntity = args.activityEntity,
                    )

                    // hasNoGraphData is true when either filter lacks data. The call may also
                    // switch selectedFilter to BPM, so it must run before metricsState is filled.
                    val hasNoGraphData = !checkNoGraphData()

                    val uiModel = PerformanceMetricsUiModel(classActivityItem, hasNoGraphData = hasNoGraphData)
                    // Reads the selected filter after that possible switch. A filter missing from
                    // the map gets an empty default state.
                    uiModel.metricsState.value = metricsByFilter[selectedFilter.value] ?: ClassActivityMetricsState()
                    mutableUiState.value = ScreenState.Success(uiModel)
                }

                is Resource.Failure -> {
                    val exception = screenResult.error
                    if (exception is UnknownHostException || exception is ConnectException || exception is SocketTimeoutException) {
                        emptyScreenViewModel.showNetworkError()
                    } else {
                        emptyScreenViewModel.showState(
                            args = EmptyViewData(
                                header = R.string.class_detail_loading_error,
                                showRefreshButton = true
                            ),
                        )
                    }
                    // The screen state is set after the message, so the empty-screen text is
                    // already in place when observers see Error.
                    mutableUiState.value = ScreenState.Error(exception as Exception, null)
                }
            }
        }
    }

    /**
     * The selection is saved even while loading or after an error. In those cases uiState has no
     * data, the ?. chain stops, and no metrics state changes. On success, the existing model's
     * metricsState holder is updated in place instead of a new uiState value being emitted.
     */
    fun selectFilter(graphFilter: GraphFilter) {
        selectedFilter.value = graphFilter
        // Update the metrics state based on the selected filter
        mutableUiState.value.data?.metricsState?.value =
            metricsByFilter[graphFilter] ?: ClassActivityMetricsState()
    }
}
