/*
 * Builds the navigation actions that leave the create-account landing screen. Each companion
 * function returns a NavDirections that a NavController reads for its action id and arguments. The
 * create-account action carries no arguments, so it is a plain action-only object. The login and
 * third-party auth actions carry values, so private data classes hold them and pack them into a
 * new Bundle each time arguments is read.
 */
package com.weldaza.fma.feature.login

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.weldaza.akrfitness.R
import com.mindbodyonline.connect.utils.OpenIdProvider
import java.io.Serializable

public class CreateAccountLandingDirections {
  public companion object {
    public fun toCreateAccountFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_createAccountLandingFragment_to_createAccountFragment)

    /**
     * Both parameters have defaults, so calling this with no arguments sends a null userEmail and
     * isCreateAccount set to false.
     */
    public fun toLoginFragment(userEmail: String? = null, isCreateAccount: Boolean = false):
        NavDirections = ActionCreateAccountLandingFragmentToLoginFragment(userEmail, isCreateAccount)

    public fun toThirdPartyAuthFragment(openIdProvider: OpenIdProvider, title: String): NavDirections
        = ActionCreateAccountLandingFragmentToThirdPartyAuthFragment(openIdProvider, title)
  }

  private data class ActionCreateAccountLandingFragmentToLoginFragment(
    private val userEmail: String? = null,
    private val isCreateAccount: Boolean = false,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_createAccountLandingFragment_to_loginFragment

    public override val arguments: Bundle
      @SuppressWarnings("unchecked", "CheckResult")
      get() {
        val result = Bundle()
        // putString accepts null, so a missing email is still written under the key, with a null
        // value.
        result.putString("userEmail", this.userEmail)
        result.putBoolean("isCreateAccount", this.isCreateAccount)
        return result
      }
  }

  private data class ActionCreateAccountLandingFragmentToThirdPartyAuthFragment(
    private val openIdProvider: OpenIdProvider,
    private val title: String,
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_createAccountLandingFragment_to_thirdPartyAuthFragment

    public override val arguments: Bundle
      @SuppressWarnings("unchecked", "CheckResult")
      get() {
        val result = Bundle()
        // The check looks at the declared OpenIdProvider class rather than the instance, so every
        // call takes the same branch. Parcelable is tried first, then Serializable. If the class
        // implements neither, reading arguments throws UnsupportedOperationException.
        if (Parcelable::class.java.isAssignableFrom(OpenIdProvider::class.java)) {
          result.putParcelable("openIdProvider", this.openIdProvider as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(OpenIdProvider::class.java)) {
          result.putSerializable("openIdProvider", this.openIdProvider as Serializable)
        } else {
          throw UnsupportedOperationException(OpenIdProvider::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putString("title", this.title)
        return result
      }
  }
}
