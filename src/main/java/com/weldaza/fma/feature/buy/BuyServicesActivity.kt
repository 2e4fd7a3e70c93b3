/*
 * Sets up the buy screen and, when the launching intent carries extras, makes the buy services
 * screen the navigation graph's start destination.
 */
package com.weldaza.fma.feature.buy

import android.os.Bundle
import androidx.navigation.findNavController

import com.weldaza.akrfitness.R
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity

/**
 * Hosts the buy navigation graph; when extras are passed, it starts directly at the buy services screen.
 */
class BuyServicesActivity : BmaAppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_buy)

        // The graph is replaced only on first creation, so a recreated activity keeps its restored
        // navigation state.
        if (savedInstanceState == null) {
            val args = intent.extras
            if (args != null) {
                val navController = findNavController(R.id.posCategoriesFragment)
                val navGraph = navController.navInflater.inflate(R.navigation.buy_nav)
                val startDestination = R.id.buyServicesFragmentPos
                navGraph.setStartDestination(startDestination)
                // The intent extras become the arguments of the start destination.
                navController.setGraph(navGraph, args)
            }
        }
    }
}
