/*
 * Shows the profile screen by inflating the activity_profile layout into an activity derived from
 * BmaAppCompatActivity.
 */
package com.weldaza.fma.feature.profile

import android.os.Bundle

import androidx.compose.runtime.internal.StabilityInferred

import com.weldaza.akrfitness.R
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity

@StabilityInferred(parameters = 0)
class ProfileActivity : BmaAppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Android requires this super call, and it throws at runtime without it.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)
    }
}
