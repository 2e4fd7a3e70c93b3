/*
 * Builds the argument-free navigation action from the Perkville redeem screen to its vouchers
 * screen.
 */
package com.weldaza.fma.views.fragments

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.weldaza.akrfitness.R

class PerkvilleRedeemDirections {
    companion object {
        fun getVouchersDirections(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_perkvilleRedeemFragment_to_perkvilleVouchersFragment)
        }
    }
}
