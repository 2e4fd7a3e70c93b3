/*
 * Shows a contract's name as the toolbar title and its terms as text, both passed as extras that
 * createIntent reads from the CartPackage. The agree button finishes with RESULT_OK. The
 * navigation button finishes without setting a result, so the caller receives RESULT_CANCELED.
 */
package com.weldaza.fma.views

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.mindbodyonline.android.api.sales.model.pos.packages.CartPackage
import com.weldaza.akrfitness.R
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity
import com.weldaza.fma.feature.common.navigation.setNavigationClickListener

/** The terms and conditions of the contract in the cart: the member agrees (RESULT_OK) or goes back. */
class ContractTermsConditionsActivity : BmaAppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contract_terms)
        requireViewById<Toolbar>(R.id.toolbar).apply {
            // Either extra may be null when the package has no catalog package or contract
            // template, which leaves the title or the text empty.
            title = intent.getStringExtra(EXTRA_NAME)
            setNavigationClickListener { finish() }
        }
        requireViewById<TextView>(R.id.contract_terms_text).text = intent.getStringExtra(EXTRA_TERMS)
        requireViewById<TextView>(R.id.contract_terms_agree).setOnClickListener {
            // setResult must come before finish for the caller to receive RESULT_OK.
            setResult(RESULT_OK)
            finish()
        }
    }

    companion object {
        private const val EXTRA_NAME = "ContractTermsConditionsActivity.name"
        private const val EXTRA_TERMS = "ContractTermsConditionsActivity.terms"

        @JvmStatic
        fun createIntent(context: Context, cartPackage: CartPackage): Intent =
            Intent(context, ContractTermsConditionsActivity::class.java)
                .putExtra(EXTRA_NAME, cartPackage.catalogPackage?.name)
                .putExtra(EXTRA_TERMS, cartPackage.catalogPackage?.contractTemplate?.contractText)
    }
}
