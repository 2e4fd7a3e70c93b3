/*
 * Shows the profile editing screen by setting activity_edit_profile as the content after the base
 * activity's onCreate.
 */
package com.weldaza.fma.feature.profile

import android.os.Bundle
import com.weldaza.akrfitness.R
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity

class EditProfileActivity : BmaAppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_profile)
    }
}
