/*
 * Exercises the performance-metrics view models, resolved from Koin, against the seeded test
 * server. It covers the monthly summary of the profile metrics tab, the charts of one class, the
 * list of classes with metrics, and the error states for a member with no classes, for no network,
 * and for a class without metrics. get() forwards constructor parameters to Koin, fetched() forces
 * a load and waits out Loading, and valueWhenObserved keeps a LiveData active until it holds a
 * value.
 */
package com.weldaza.fma.feature.performancemetrics

import android.content.Context
import android.net.ConnectivityManager
import com.weldaza.akrfitness.R
import com.weldaza.fma.feature.familyaccounts.presentation.AccountInfo
import com.weldaza.fma.feature.location.signIn
import com.weldaza.fma.feature.performancemetrics.presentation.GraphFilter
import com.weldaza.fma.feature.performancemetrics.presentation.PerformanceMetricsClassesViewModel
import com.weldaza.fma.feature.performancemetrics.presentation.PerformanceMetricsViewModel
import com.weldaza.fma.feature.performancemetrics.presentation.state.PerformanceMetricsScreenArgs
import com.weldaza.fma.feature.profile.ProfileMetricsViewModel
import com.weldaza.fma.feature.profile.presentation.metrics.MetricsFilter
import com.weldaza.fma.host.AppTestSupport.app
import com.weldaza.fma.host.AppTestSupport.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import screenstate.ScreenState

@RunWith(RobolectricTestRunner::class)
class PerformanceMetricsTest {
    /**
     * The reified type lets Koin resolve by class. The params are spread into parametersOf, so the
     * same helper serves view models with and without screen arguments.
     */
    private inline fun <reified T : Any> get(vararg params: Any): T = GlobalContext.get().get { parametersOf(*params) }

    /**
     * apply returns the view model itself, so a test can chain from it. A null member means the
     * signed-in member's own metrics.
     */
    private fun ProfileMetricsViewModel.fetched(member: AccountInfo? = null) = apply {
        fetchMetrics(swipeForcedRefresh = true, selectedUser = member)
        waitUntil { metricsFlow.value !is ScreenState.Loading }
    }

    @Test
    fun metricsTabSumsUpTheLast30Days() {
        signIn("u-1001")
        val viewModel = get<ProfileMetricsViewModel>().fetched()
        // The month's data is read right after selectFilter with no wait, so the assertions rely
        // on the filter applying at once.
        viewModel.selectFilter(MetricsFilter.Monthly)
        val month = viewModel.metricsFlow.value.data!!
        // of five attended classes, four in the last 30 days, three with metrics
        assertEquals(3, month.summary.totalTrainings)
        // The total is the sum of the three classes with metrics, 512 + 310 + 468 = 1290. The
        // highest is the largest of them, 512.
        assertEquals(512 + 310 + 468, month.summary.totalCalories)
        assertEquals(512, month.summary.highestCalories)
        assertFalse(month.rpmChartData.isAllZeroData())
        // one bar per RPM zone, the zone-1 bar (no time in it) included
        assertEquals(listOf(5, 5), listOf(month.rpmChartData.data.size, month.rpmChartData.rpmZones.size))
        // Index 0 is the zone-1 bar, so a zero there shows that an empty zone keeps its slot
        // rather than being dropped.
        assertEquals(0L, month.rpmChartData.data.first())
        assertEquals(5, month.heartRateChartData.data.size)
    }

    @Test
    fun classMetricsShowsBothChartsOfACyclingClass() {
        signIn("u-1001")
        val args = PerformanceMetricsScreenArgs(5001, 9101, "Morning Spin", "Today", "7:00 AM", 2700, "45 min", 1)
        val viewModel = get<PerformanceMetricsViewModel>(args)
        // A failed load would never satisfy this wait, since it checks for Success only.
        waitUntil { viewModel.uiState.value is ScreenState.Success }
        val model = viewModel.uiState.value.data!!
        assertFalse(model.hasNoGraphData)
        assertEquals(512, model.classActivityItem.calories)
        assertEquals("0:45", model.classActivityItem.classDuration)
        // 45 graph points. The BPM bars below sum to 45 * 60 = 2700, the same number passed in the
        // screen args.
        assertEquals(45, model.metricsState.value.graph.size)
        // Switching the filter updates metricsState on the same model object, so it is read again
        // through model.
        viewModel.selectFilter(GraphFilter.BPM)
        assertTrue(model.metricsState.value.barChartViewState.data.sum() == 45 * 60L)
    }

    @Test
    fun yourActivityListsTheClassesWithMetricsNewestFirst() {
        signIn("u-1001")
        val viewModel = get<PerformanceMetricsClassesViewModel>()
        waitUntil { viewModel.uiState.value !is ScreenState.Loading }
        val classes = viewModel.uiState.value.data!!
        // Newest first, which is the ids in ascending order. 9104, the class that
        // classWithoutMetricsFails uses, is not listed.
        assertEquals(listOf(9101L, 9102L, 9103L, 9105L), classes.map { it.visitId })
        assertEquals(listOf(1, 2, 1, 2), classes.map { it.activityTypeId })
    }

    @Test
    fun memberWithoutClassesOrOfflineSeesWhy() {
        // This member has attended no classes, so the fetch ends in Error with the no-classes
        // header rather than an empty Success.
        signIn("u-1002")
        val noClasses = get<ProfileMetricsViewModel>().fetched()
        assertTrue(noClasses.metricsFlow.value is ScreenState.Error)
        assertEquals(R.string.profile_metrics_no_classes_attended_header, noClasses.emptyScreenViewModel.header.valueWhenObserved())

        // Signing in as the member who has classes means the later error comes from the missing
        // network, not from missing data.
        signIn("u-1001")
        // Setting no active network through the Robolectric shadow makes the app see itself as
        // offline.
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        val offline = get<PerformanceMetricsClassesViewModel>()
        waitUntil { offline.uiState.value is ScreenState.Error }
        assertEquals(true, offline.emptyScreenViewModel.showRefreshButton.valueWhenObserved())
    }

    @Test
    fun classWithoutMetricsFails() {
        signIn("u-1001")
        val args = PerformanceMetricsScreenArgs(5001, 9104, "HIIT Circuit", "", "", 1800, "30 min", 2)
        val viewModel = get<PerformanceMetricsViewModel>(args)
        waitUntil { viewModel.uiState.value is ScreenState.Error }
        assertEquals(R.string.class_detail_loading_error, viewModel.emptyScreenViewModel.header.valueWhenObserved())
    }

    /**
     * The empty observer keeps the LiveData active, so values that are produced only while
     * observed get computed. The wait then returns the first non-null value.
     */
    private fun <T> androidx.lifecycle.LiveData<T>.valueWhenObserved(): T? {
        observeForever {}
        waitUntil { value != null }
        return value
    }
}
