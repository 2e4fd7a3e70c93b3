/*
 * Hosts a Compose view inside a SwipeRefreshLayout. ProfileMetricsViewModel fetches metrics for
 * whichever user the activity-wide UserViewModel has selected. A change of selected user fetches
 * normally, while a swipe or the empty state's refresh event forces a fetch for the current user.
 * The composable renders metricsFlow as the empty state on error, a spinner while there is no
 * data, and otherwise the metrics layout, whose filter choices go back to selectFilter.
 */
package com.weldaza.fma.feature.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.weldaza.fma.core.compose.theme.AppTheme
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel
import com.weldaza.fma.feature.performancemetrics.presentation.compose.MetricsEmptyState
import com.weldaza.fma.feature.profile.presentation.metrics.compose.MetricsLayout
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import screenstate.ScreenState

/** The Metrics tab: the member's totals and time in zones today, in the last 7 and the last 30 days. */
class ProfileMetricsFragment : Fragment() {
    private val viewModel: ProfileMetricsViewModel by viewModel()
    /**
     * Scoped to the activity, so the selected user is the one shared with the other screens of
     * that activity.
     */
    private val userViewModel: UserViewModel by activityViewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val content = ComposeView(inflater.context).apply {
            setContent {
                AppTheme {
                    val state by viewModel.metricsFlow.collectAsState()
                    val data = state.data
                    val scroll = Modifier.fillMaxWidth().verticalScroll(rememberScrollState())
                    // Error is checked first, so it wins over any data the state may still carry.
                    when {
                        state is ScreenState.Error -> MetricsEmptyState(viewModel.emptyScreenViewModel, scroll)
                        data == null -> Box(Modifier.fillMaxWidth().padding(24.dp), Alignment.Center) { CircularProgressIndicator() }
                        else -> MetricsLayout(
                            modifier = scroll,
                            metricsSummaryViewState = data,
                            filterMetricsData = viewModel::selectFilter,
                            navigateToMetricsClassesActivity = {
                                findNavController().navigate(ProfileFragmentDirections.actionToPerformanceMetricsClasses(null))
                            },
                            selectedOption = viewModel.filterState.value,
                        )
                    }
                }
            }
        }
        return SwipeRefreshLayout(inflater.context).apply {
            addView(content)
            setOnRefreshListener {
                // The swipe spinner is cleared at once rather than tied to the fetch, so it only
                // flashes.
                isRefreshing = false
                viewModel.fetchMetrics(swipeForcedRefresh = true, selectedUser = userViewModel.selectedUser.value)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observed on the view's lifecycle, so a user already selected is delivered when the view
        // starts and triggers the first fetch.
        userViewModel.selectedUser.observe(viewLifecycleOwner) { viewModel.fetchMetrics(selectedUser = it) }
        viewModel.emptyScreenViewModel.refreshEvents.observe(viewLifecycleOwner) {
            viewModel.fetchMetrics(swipeForcedRefresh = true, selectedUser = userViewModel.selectedUser.value)
        }
    }

    companion object {
        fun newInstance(): Fragment = ProfileMetricsFragment()
    }
}
