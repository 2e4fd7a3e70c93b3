/*
 * Hosts the staff screens. It inflates a layout that holds a navigation host and starts the staff
 * navigation graph, passing the launching intent's extras as its start arguments.
 */
package com.weldaza.fma.feature.staff

import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import com.weldaza.akrfitness.R
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity

class StaffActivity : BmaAppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_staff)

        val host = supportFragmentManager.findFragmentById(R.id.staffNavHostFragment) as NavHostFragment
        host.navController.setGraph(R.navigation.staff_nav, intent.extras)
    }
}
