package com.weldaza.fma.views.fragments

import android.os.Bundle
import androidx.navigation.NavArgs
import com.weldaza.fma.model.PKVEntity
import com.weldaza.fma.model.Perk

/** Arguments of the redeem screen: the studio's perks, and the member's Perkville account ("userEntity"). */
class PerkvilleRedeemArgs(val perks: Array<Perk>, val pkvEntity: PKVEntity) : NavArgs {
    companion object {
        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle) = PerkvilleRedeemArgs(
            bundle.getParcelableArray("perks").orEmpty().map { it as Perk }.toTypedArray(),
            bundle.getSerializable("userEntity") as PKVEntity,
        )
    }
}
