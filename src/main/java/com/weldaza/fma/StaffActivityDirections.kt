/*
 * Builds the NavDirections for the global action to the staff activity screen.
 */
package com.weldaza.fma

import android.os.Bundle
import androidx.navigation.NavDirections
import com.weldaza.akrfitness.R

class StaffActivityDirections private constructor() {
  private data class ActionGlobalStaffActivity(
    private val staffId: Long,
    private val siteId: String,
    private val region: String
  ) : NavDirections {
    override val actionId: Int = R.id.action_global_staffActivity

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The keys "staff_id", "site_id" and "region" are the names the destination must read.
        result.putLong("staff_id", this.staffId)
        result.putString("site_id", this.siteId)
        result.putString("region", this.region)
        return result
      }
  }

  companion object {
    fun actionGlobalStaffActivity(
      staffId: Long,
      siteId: String,
      region: String
    ): NavDirections = ActionGlobalStaffActivity(staffId, siteId, region)
  }
}
