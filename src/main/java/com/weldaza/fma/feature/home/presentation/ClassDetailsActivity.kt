/*
 * Runs the class details navigation graph inside its own activity. It takes the bundle carried in
 * the launch intent, reads it as the class detail fragment's arguments with isModal forced to
 * true, and passes the result to the graph's start destination.
 */
package com.weldaza.fma.feature.home.presentation

import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.navArgs
import com.weldaza.akrfitness.R
import com.weldaza.fma.feature.book.ClassDetailFragmentArgs
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity
import app.binding.ActivityClassDetailsBinding

class ClassDetailsActivity : BmaAppCompatActivity() {

    private val args: ClassDetailsArgs by navArgs()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityClassDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Resolvable only after setContentView; the cast throws if R.id.nav_host_fragment is
        // absent or is not a NavHostFragment.
        val hostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // copy overrides isModal alone, so any other argument values sent by the caller reach the
        // start destination unchanged.
        hostFragment.navController.setGraph(
            R.navigation.class_details_nav,
            ClassDetailFragmentArgs.fromBundle(args.bundle)
                .copy(isModal = true)
                .toBundle(),
        )
    }
}
