/*
 * Hosts the appointment details navigation graph inside its own activity. It inflates the layout,
 * finds the NavHostFragment and starts the graph using the activity's navigation arguments.
 */
package com.weldaza.fma.feature.book

import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.navArgs
import com.weldaza.akrfitness.R
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity
import app.binding.AppointmentDetailsBinding

class AppointmentDetailsActivity : BmaAppCompatActivity() {
    private val args: AppointmentDetailsArgs by navArgs()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = AppointmentDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // This must run after setContentView so the host fragment exists. The cast throws if
        // nav_host_fragment is missing or is not a NavHostFragment.
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        navHostFragment.navController.apply {
            // Forward the activity's arguments to the graph, marking it as hosted by this activity
            val graphConfig = NavGraphConfig.fromBundle(args.toBundle()).copy(hostedInActivity = true).toBundle()
            setGraph(R.navigation.appointment_details_nav, graphConfig)
        }
    }
}
