/*
 * Reuses the contact-info form layout as an account-creation screen, titling its toolbar "create
 * account".
 */
package com.weldaza.fma.views

import android.os.Bundle
import com.weldaza.akrfitness.R
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity
import com.weldaza.fma.feature.common.navigation.setNavigationClickListener
import databinding.ActivityContactInfoFormBinding

class CreateAccountActivity : BmaAppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = ActivityContactInfoFormBinding.inflate(layoutInflater)

        setContentView(binding.root)

        val toolbar = binding.toolbarLayout.toolbar
        toolbar.title = getString(R.string.create_account)

        // The toolbar's navigation button closes this activity, returning to whatever screen
        // launched it.
        toolbar.setNavigationClickListener {
            finish()
        }
    }
}
