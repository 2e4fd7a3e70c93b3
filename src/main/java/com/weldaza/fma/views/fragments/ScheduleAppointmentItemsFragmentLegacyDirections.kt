/*
 * Builds the two navigation actions from the legacy appointment items screen to appointment detail
 * screens, and the companion functions create them. Both actions carry the visit id, site id, an
 * optional ScheduleItem and a modal flag. The action to AppointmentDetailFragment also carries a
 * nullable region string. Each arguments Bundle is rebuilt from the stored fields whenever it is
 * read.
 */
package com.weldaza.fma.views.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.weldaza.akrfitness.R
import com.weldaza.fma.model.ScheduleItem
import java.io.Serializable

class ScheduleAppointmentItemsFragmentLegacyDirections {
  private data class ActionScheduleAppointmentItemsFragmentLegacyToScheduleAppointmentDetailFragmentLegacy(
    public val appointmentVisitId: Long,
    public val siteId: Long,
    public val scheduleItem: ScheduleItem?,
    public val isModal: Boolean
  ) : NavDirections {
    /**
     * This is the id of the navigation-graph action, and it selects the legacy detail destination.
     */
    public override val actionId: Int =
        R.id.action_scheduleAppointmentItemsFragmentLegacy_to_scheduleAppointmentDetailFragmentLegacy

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putLong("appointmentVisitId", this.appointmentVisitId)
        result.putLong("siteId", this.siteId)
        // A null scheduleItem is still written under its key with a null value. If ScheduleItem is
        // neither Parcelable nor Serializable, neither branch runs and the "scheduleItem" key is
        // simply not written, with no exception.
        if (Parcelable::class.java.isAssignableFrom(ScheduleItem::class.java)) {
          result.putParcelable("scheduleItem", this.scheduleItem as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(ScheduleItem::class.java)) {
          result.putSerializable("scheduleItem", this.scheduleItem as Serializable?)
        }
        result.putBoolean("isModal", this.isModal)
        return result
      }
  }

  private data class ActionScheduleAppointmentItemsFragmentLegacyToAppointmentDetailFragment(
    public val appointmentVisitId: Long,
    public val siteId: Long,
    public val region: String?,
    public val scheduleItem: ScheduleItem?,
    public val isModal: Boolean
  ) : NavDirections {
    /**
     * This id points the same set of arguments, plus region, at the non-legacy detail destination.
     */
    public override val actionId: Int = R.id.action_scheduleAppointmentItemsFragmentLegacy_to_appointmentDetailFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putLong("appointmentVisitId", this.appointmentVisitId)
        result.putLong("siteId", this.siteId)
        if (Parcelable::class.java.isAssignableFrom(ScheduleItem::class.java)) {
          result.putParcelable("scheduleItem", this.scheduleItem as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(ScheduleItem::class.java)) {
          result.putSerializable("scheduleItem", this.scheduleItem as Serializable?)
        }
        result.putBoolean("isModal", this.isModal)
        // Bundle.putString accepts null, so a null region is stored as a null value under "region"
        // and the key is not dropped.
        result.putString("region", this.region)
        return result
      }
  }

  public companion object {
    /**
     * This factory takes no region because the legacy detail action does not carry one.
     */
    public fun toScheduleAppointmentDetailFragmentLegacy(
      appointmentVisitId: Long,
      siteId: Long,
      scheduleItem: ScheduleItem?,
      isModal: Boolean
    ): NavDirections =
        ActionScheduleAppointmentItemsFragmentLegacyToScheduleAppointmentDetailFragmentLegacy(appointmentVisitId,
        siteId, scheduleItem, isModal)

    /**
     * The arguments follow the same order as the data class constructor, and region comes before
     * scheduleItem.
     */
    public fun toAppointmentDetailFragment(
      appointmentVisitId: Long,
      siteId: Long,
      region: String?,
      scheduleItem: ScheduleItem?,
      isModal: Boolean
    ): NavDirections =
        ActionScheduleAppointmentItemsFragmentLegacyToAppointmentDetailFragment(appointmentVisitId,
        siteId, region, scheduleItem, isModal)
  }
}
