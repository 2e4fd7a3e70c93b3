/*
 * Builds the navigation directions for the global action to the complete-profile call screen. The
 * factory wraps two nullable phone-number strings and an Action in a private data class, which
 * gives value equality. That class builds a new arguments Bundle on every read.
 */
package com.weldaza.fma

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.weldaza.akrfitness.R
import com.weldaza.fma.feature.profile.CallToCompleteProfileFragment
import java.io.Serializable

class CallToCompleteProfileDirections private constructor() {
  private data class ActionGlobalCallToCompleteProfile(
    private val rawPhoneNumber: String?,
    private val displayPhoneNumber: String?,
    private val action: CallToCompleteProfileFragment.Action
  ) : NavDirections {
    override val actionId: Int = R.id.action_global_callToCompleteProfile

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("rawPhoneNumber", this.rawPhoneNumber)
        result.putString("displayPhoneNumber", this.displayPhoneNumber)
        // The check runs on the declared Action class, so every instance takes the same branch. A
        // Parcelable class is stored as a parcelable and a Serializable one as serializable; enums
        // fall in the second branch. Any other class makes reading arguments throw
        // UnsupportedOperationException.
        if (Parcelable::class.java.isAssignableFrom(CallToCompleteProfileFragment.Action::class.java)) {
          result.putParcelable("action", this.action as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(CallToCompleteProfileFragment.Action::class.java)) {
          result.putSerializable("action", this.action as Serializable)
        } else {
          throw UnsupportedOperationException(CallToCompleteProfileFragment.Action::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  companion object {
    fun actionGlobalCallToCompleteProfile(
      rawPhoneNumber: String?,
      displayPhoneNumber: String?,
      action: CallToCompleteProfileFragment.Action
    ): NavDirections = ActionGlobalCallToCompleteProfile(rawPhoneNumber, displayPhoneNumber,
        action)
  }
}
