/*
 * Hosts one class's metrics screen. The view model is created from the screen arguments carried by
 * the launching intent, and a Compose scaffold inside the inflated layout renders it. When the
 * empty state asks for a refresh, the activity restarts itself with the same intent.
 */
package com.weldaza.fma.feature.performancemetrics.presentation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.binding.ActivityPerformanceMetricsBinding
import com.weldaza.akrfitness.R
import com.weldaza.fma.core.compose.theme.AppTheme
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity
import com.weldaza.fma.feature.performancemetrics.presentation.compose.ClassActivityMetricsScaffold
import com.weldaza.fma.feature.performancemetrics.presentation.state.PerformanceMetricsScreenArgs
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/** The metrics of one class (navigation argument `performanceMetricsScreenArgs`). */
class PerformanceMetricsActivity : BmaAppCompatActivity() {
    private val viewModel: PerformanceMetricsViewModel by viewModel {
        // The cast throws if the extra is missing or has another type, so this screen should be
        // started only through intent().
        parametersOf(intent.getSerializableExtra(ARGS) as PerformanceMetricsScreenArgs)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is inflated with no parent, and setContentView then attaches its root.
        val binding = ActivityPerformanceMetricsBinding(null, layoutInflater.inflate(R.layout.activity_performance_metrics, null))
        setContentView(binding.root)
        binding.composeView.setContent { AppTheme { ClassActivityMetricsScaffold(viewModel, ::finish) } }
        // a retry loads the class again in a new screen
        viewModel.emptyScreenViewModel.refreshEvents.observe(this) {
            // The same intent rebuilds the view model from the same arguments, and finish drops
            // the failed screen from the back stack.
            startActivity(intent)
            finish()
        }
    }

    companion object {
        private const val ARGS = "performanceMetricsScreenArgs"

        fun intent(context: Context, args: PerformanceMetricsScreenArgs): Intent =
            Intent(context, PerformanceMetricsActivity::class.java).putExtra(ARGS, args)
    }
}
