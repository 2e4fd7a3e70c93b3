/*
 * Builds the navigation request that takes the appointment detail screen to the staff screen.
 * Callers get it only as a NavDirections from toStaffActivity. Its private implementation pairs
 * the graph action id with a Bundle of the staff id, site id and region, and compares by those
 * three values.
 */
package com.weldaza.fma.feature.book

import android.os.Bundle
import androidx.navigation.NavDirections
import com.weldaza.akrfitness.R

class AppointmentDetailDirections private constructor() {
  companion object {
    fun toStaffActivity(
      staffId: Long,
      siteId: String,
      region: String,
    ): NavDirections = AppointmentDetailToStaffDirections(staffId, siteId, region)
  }

  private class AppointmentDetailToStaffDirections(
    private val staffId: Long,
    private val siteId: String,
    private val region: String,
  ) : NavDirections {
    override val actionId: Int = R.id.action_appointmentDetail_to_staffActivity

    /**
     * A fresh Bundle is built on every read, so changes made to one returned Bundle never reach
     * later reads.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putLong("staff_id", this.staffId)
        result.putString("site_id", this.siteId)
        result.putString("region", this.region)
        return result
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is AppointmentDetailToStaffDirections) return false
      if (staffId != other.staffId) return false
      if (siteId != other.siteId) return false
      if (region != other.region) return false
      return true
    }

    /**
     * Folds the fields with multiplier 31. For example, staffId 5 hashes to 5, which becomes 155
     * plus the site id hash, and that sum times 31 plus the region hash.
     */
    override fun hashCode(): Int {
      var result = staffId.hashCode()
      result = 31 * result + siteId.hashCode()
      result = 31 * result + region.hashCode()
      return result
    }

    override fun toString(): String =
        "ActionAppointmentDetailToStaffActivity(staffId=$staffId, siteId=$siteId, region=$region)"
  }
}
