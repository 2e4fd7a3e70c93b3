/*
 * Builds Navigation directions for a global action to a branded info dialog, carrying five
 * nullable strings as arguments. Callers get a NavDirections from the companion factory and pass
 * it to a NavController, which reads the action id and the argument Bundle.
 */
package com.weldaza.fma

import android.os.Bundle
import androidx.navigation.NavDirections
import com.weldaza.akrfitness.R

class BrandedInfoDialogDirections {
  private data class ActionGlobalBrandedInfoDialogFragment(
    val titleString: String?,
    val messageString: String?,
    val positiveButtonLabel: String?,
    val negativeButtonLabel: String?,
    val resultListenerKey: String?
  ) : NavDirections {
    /**
     * Must name a global action defined in the navigation graph, or navigating with these
     * directions fails.
     */
    override val actionId: Int = R.id.action_global_brandedInfoDialogFragment

    override val arguments: Bundle
      get() {
        // Each read of arguments builds a new Bundle. A null field is stored as a null entry under
        // its key.
        val result = Bundle()
        result.putString("titleString", this.titleString)
        result.putString("messageString", this.messageString)
        result.putString("positiveButtonLabel", this.positiveButtonLabel)
        result.putString("negativeButtonLabel", this.negativeButtonLabel)
        result.putString("resultListenerKey", this.resultListenerKey)
        return result
      }
  }

  companion object {
    /**
     * Returns the private data class only as NavDirections, so callers depend on the interface
     * alone.
     */
    fun createDirections(
      titleString: String?,
      messageString: String?,
      positiveButtonLabel: String?,
      negativeButtonLabel: String?,
      resultListenerKey: String?
    ): NavDirections = ActionGlobalBrandedInfoDialogFragment(
        titleString, messageString, positiveButtonLabel, negativeButtonLabel,
        resultListenerKey)
  }
}
