/*
 * Builds the navigation actions that leave the Perkville main screen, and the companion functions
 * are the only way to create them. Each action pairs a fixed navigation-graph action id with an
 * arguments Bundle that is rebuilt every time the property is read. The perks, invite and redeem
 * actions put the Perk array under the key "perks", and redeem also stores the user entity under
 * "userEntity". The subscribe and vouchers actions carry no arguments, so they use
 * ActionOnlyNavDirections.
 */
package com.weldaza.fma.views.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.weldaza.akrfitness.R
import com.weldaza.fma.model.PKVEntity
import com.weldaza.fma.model.Perk
import java.io.Serializable

class PerkvilleMainFragmentDirections {
  private data class ActionPerkvilleMainFragmentToPerkvillePerksFragment(
    public val perks: Array<Perk>
  ) : NavDirections {
    public override val actionId: Int = R.id.action_perkvilleMainFragment_to_perkvillePerksFragment

    public override val arguments: Bundle
      @Suppress("UNCHECKED_CAST")
      get() {
        val result = Bundle()
        // The Perk array is cast to an array of Parcelable elements so it can go into the Bundle
        // as one value, and the UNCHECKED_CAST suppression on the getter covers this cast.
        result.putParcelableArray("perks", this.perks as Array<Parcelable>)
        return result
      }
  }

  private data class ActionPerkvilleMainFragmentToPerkvilleRedeemFragment(
    public val perks: Array<Perk>,
    public val userEntity: PKVEntity
  ) : NavDirections {
    public override val actionId: Int = R.id.action_perkvilleMainFragment_to_perkvilleRedeemFragment

    public override val arguments: Bundle
      @Suppress("UNCHECKED_CAST")
      get() {
        val result = Bundle()
        result.putParcelableArray("perks", this.perks as Array<Parcelable>)
        // The check is made on the PKVEntity class rather than on the instance, so every call
        // takes the same branch. Parcelable wins when both interfaces apply.
        if (Parcelable::class.java.isAssignableFrom(PKVEntity::class.java)) {
          result.putParcelable("userEntity", this.userEntity as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(PKVEntity::class.java)) {
          result.putSerializable("userEntity", this.userEntity as Serializable)
        } else {
          // If PKVEntity is neither Parcelable nor Serializable, reading arguments throws instead
          // of returning a Bundle without the user entity.
          throw UnsupportedOperationException(PKVEntity::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  private data class ActionPerkvilleMainFragmentToPerkvilleInviteFragment(
    public val perks: Array<Perk>
  ) : NavDirections {
    public override val actionId: Int = R.id.action_perkvilleMainFragment_to_perkvilleInviteFragment

    public override val arguments: Bundle
      @Suppress("UNCHECKED_CAST")
      get() {
        val result = Bundle()
        result.putParcelableArray("perks", this.perks as Array<Parcelable>)
        return result
      }
  }

  public companion object {
    public fun toPerkvillePerksFragment(perks: Array<Perk>): NavDirections =
        ActionPerkvilleMainFragmentToPerkvillePerksFragment(perks)

    /**
     * Unlike the other two factories, this one needs the user entity as well, because the redeem
     * action's Bundle includes it.
     */
    public fun toPerkvilleRedeemFragment(perks: Array<Perk>, userEntity: PKVEntity): NavDirections =
        ActionPerkvilleMainFragmentToPerkvilleRedeemFragment(perks, userEntity)

    public fun toPerkvilleInviteFragment(perks: Array<Perk>): NavDirections =
        ActionPerkvilleMainFragmentToPerkvilleInviteFragment(perks)

    /**
     * This action and the vouchers one are identified by their action id alone and pass an empty
     * argument set.
     */
    public fun toPerkvilleSubscribeFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_perkvilleMainFragment_to_perkvilleSubscribeFragment)

    public fun toPerkvilleVouchersFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_perkvilleMainFragment_to_perkvilleVouchersFragment)
  }
}
