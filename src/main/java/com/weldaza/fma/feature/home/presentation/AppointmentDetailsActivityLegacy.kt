/*
 * Hosts the appointment details navigation graph in a standalone activity. The arguments bundle
 * from the launch intent is decoded as the details fragment's arguments, forced to launchAsPackage
 * = true, and installed as the graph's start arguments.
 */
package com.weldaza.fma.feature.home.presentation

import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.navArgs
import com.weldaza.akrfitness.R
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity
import com.weldaza.fma.views.fragments.AppointmentDetailsFragmentArgs
import app.binding.AppointmentDetailsBinding

class AppointmentDetailsActivityLegacy : BmaAppCompatActivity() {

    private val args: AppointmentDetailsArgs by navArgs()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = AppointmentDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Only resolvable after setContentView; the cast throws if the layout lacks a
        // NavHostFragment with this id.
        val hostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // copy changes only launchAsPackage and keeps every other incoming argument as it was.
        hostFragment.navController.setGraph(
            R.navigation.appointment_details_legacy_nav,
            AppointmentDetailsFragmentArgs.fromBundle(args.bundle)
                .copy(launchAsPackage = true)
                .toBundle(),
        )
    }
}
