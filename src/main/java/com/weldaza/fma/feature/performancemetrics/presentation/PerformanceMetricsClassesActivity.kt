/*
 * Lists the member's classes with metrics and opens the detail screen for the one tapped. The
 * tapped ClassActivityItem is copied field by field into PerformanceMetricsScreenArgs, whose
 * positional order must match that constructor's parameters. As on the detail screen, a refresh
 * request restarts the activity.
 */
package com.weldaza.fma.feature.performancemetrics.presentation

import android.os.Bundle
import androidx.activity.compose.setContent
import com.weldaza.fma.core.compose.theme.AppTheme
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity
import com.weldaza.fma.feature.performancemetrics.presentation.compose.ClassesActivityListScaffold
import com.weldaza.fma.feature.performancemetrics.presentation.state.PerformanceMetricsScreenArgs
import org.koin.androidx.viewmodel.ext.android.viewModel

/** "Your activity": the member's classes with metrics; each opens [PerformanceMetricsActivity]. */
class PerformanceMetricsClassesActivity : BmaAppCompatActivity() {
    private val viewModel: PerformanceMetricsClassesViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AppTheme {
                // The top bar's back action finishes this screen, and the trailing lambda builds
                // the detail intent for the tapped item.
                ClassesActivityListScaffold(viewModel, ::finish) { item ->
                    startActivity(
                        PerformanceMetricsActivity.intent(
                            this,
                            PerformanceMetricsScreenArgs(
                                item.siteId, item.visitId, item.className, item.classDate, item.classTime,
                                item.classDurationSeconds, item.classDurationDescription, item.activityTypeId,
                            ),
                        ),
                    )
                }
            }
        }
        // a retry loads the list again in a new screen
        viewModel.emptyScreenViewModel.refreshEvents.observe(this) {
            // The same intent gives a fresh view model that loads the list again, and finish
            // removes the failed screen.
            startActivity(intent)
            finish()
        }
    }
}
