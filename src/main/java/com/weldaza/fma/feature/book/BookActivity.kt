/*
 * Shows the book screen's layout and reports each start and stop of this activity to the
 * monitoring agent's application state monitor.
 */
package com.weldaza.fma.feature.book

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.weldaza.akrfitness.R
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.background.ApplicationStateMonitor
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace

@Instrumented
class BookActivity : AppCompatActivity(), TraceFieldInterface {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_book)
    }

    override fun onStart() {
        super.onStart()
        // Paired with activityStopped in onStop, so every start reported to the monitor is matched
        // by a stop.
        ApplicationStateMonitor.getInstance().activityStarted()
    }

    override fun onStop() {
        super.onStop()
        // Moving either report to another lifecycle method would unbalance this pairing.
        ApplicationStateMonitor.getInstance().activityStopped()
    }

    // Required by TraceFieldInterface; no trace is kept.
    override fun _nr_setTrace(trace: Trace?) {
    }
}
