/*
 * Compose screens for the metrics flow. Each scaffold collects its view model's uiState and picks
 * one body in a fixed order. An Error state shows the empty state, null data shows a centred
 * spinner, and anything else shows the content. The empty state reads every field from
 * EmptyScreenViewModel LiveData. Its retry calls requestRefresh, and the hosting activities answer
 * that by restarting.
 */
package com.weldaza.fma.feature.performancemetrics.presentation.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.profile.metrics.ClassActivityItem
import com.weldaza.akrfitness.R
import com.weldaza.fma.core.compose.theme.ThemeStyles
import com.weldaza.fma.feature.empty.presentation.viewmodel.EmptyScreenViewModel
import com.weldaza.fma.feature.performancemetrics.presentation.PerformanceMetricsClassesViewModel
import com.weldaza.fma.feature.performancemetrics.presentation.PerformanceMetricsViewModel
import screenstate.ScreenState

/** One class's metrics under a top bar: its tile, the RPM/BPM choice and the chosen charts. */
@Composable
fun ClassActivityMetricsScaffold(viewModel: PerformanceMetricsViewModel, navigateBack: () -> Unit) {
    val uiState by viewModel.uiState.collectAsState()
    // The top-bar function returns a composable, and the trailing () calls it inside the topBar
    // slot.
    Scaffold(topBar = { ClassActivityMetricsTopBar(navigateBack, 0)() }) { padding ->
        val uiModel = uiState.data
        // Error is checked before null data, so a failed load with no data shows the empty state
        // rather than a spinner that never ends.
        when {
            uiState is ScreenState.Error -> MetricsEmptyState(viewModel.emptyScreenViewModel, Modifier.padding(padding))
            // Loading, and any other state with no data, shows the spinner.
            uiModel == null -> Loading(padding)
            else -> ClassActivityMetricsDetails(
                modifier = Modifier.padding(padding),
                state = uiModel.metricsState.value,
                classActivityViewState = uiModel.classActivityItem,
                selectedChartOption = viewModel.selectedFilter.value,
                toggleChartData = viewModel::selectFilter,
                showToggleBar = !uiModel.hasNoGraphData,
            )
        }
    }
}

/** The member's attended classes with metrics ("Your activity"); a tap opens one. */
@Composable
fun ClassesActivityListScaffold(
    viewModel: PerformanceMetricsClassesViewModel,
    navigateBack: () -> Unit,
    onClassClick: (ClassActivityItem) -> Unit,
) {
    val uiState by viewModel.uiState.collectAsState()
    Scaffold(topBar = { ClassesActivityListTopBar(navigateBack, 0)() }) { padding ->
        val classes = uiState.data
        // The same three-way choice as the class screen, for the class list.
        when {
            uiState is ScreenState.Error -> MetricsEmptyState(viewModel.emptyScreenViewModel, Modifier.padding(padding))
            classes == null -> Loading(padding)
            else -> LazyColumn(
                Modifier.padding(padding).testTag("classes_activity_list"),
                contentPadding = PaddingValues(10.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // Each tile is clickable and shows the chevron, because it opens that class's
                // details.
                items(classes) { item ->
                    ClassActivityTile(Modifier.clickable { onClassClick(item) }, item, true)
                }
            }
        }
    }
}

/** Why there is nothing to show, and a retry where one may help. */
@Composable
fun MetricsEmptyState(emptyScreenViewModel: EmptyScreenViewModel, modifier: Modifier = Modifier) {
    val header by emptyScreenViewModel.header.observeAsState()
    val subHeader by emptyScreenViewModel.subHeader.observeAsState()
    // The false defaults keep the subheader and the retry button hidden until the LiveData emits.
    // Header, subHeader and icon start as null and are skipped until then.
    val showSubHeader by emptyScreenViewModel.showSubHeader.observeAsState(false)
    val icon by emptyScreenViewModel.icon.observeAsState()
    val showRefreshButton by emptyScreenViewModel.showRefreshButton.observeAsState(false)
    Column(
        modifier.fillMaxWidth().padding(24.dp).testTag("metrics_empty_state"),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // icon, header and subHeader hold resource ids, which are resolved here.
        icon?.let { Icon(painterResource(it), contentDescription = null, Modifier.size(64.dp)) }
        header?.let { Text(stringResource(it), style = ThemeStyles.classTitle(), textAlign = TextAlign.Center) }
        // The subheader appears only when the flag is true and a subheader id is set.
        if (showSubHeader) subHeader?.let { Text(stringResource(it), style = ThemeStyles.classDetail(), textAlign = TextAlign.Center) }
        if (showRefreshButton) {
            TextButton(onClick = emptyScreenViewModel::requestRefresh) { Text(stringResource(R.string.retry)) }
        }
    }
}

@Composable
private fun Loading(padding: PaddingValues) {
    // fillMaxSize with the scaffold padding centres the spinner in the space below the top bar.
    Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
}
