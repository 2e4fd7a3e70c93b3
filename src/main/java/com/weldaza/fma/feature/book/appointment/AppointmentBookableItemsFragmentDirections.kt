/*
 * Builds NavDirections for two actions leaving the appointment bookable items screen, one to an
 * appointment detail and one to a legacy schedule appointment detail. Both carry the visit id,
 * site id, an optional schedule item and a modal flag; only the first also carries an optional
 * region. The factory companion is the only way to create them, and each read of arguments builds
 * a fresh Bundle.
 */
package com.weldaza.fma.feature.book.appointment

import android.os.Bundle
import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import androidx.navigation.NavDirections
import com.weldaza.akrfitness.R
import com.weldaza.fma.model.ScheduleItem
import java.io.Serializable

@StabilityInferred(parameters = 0)
class AppointmentBookableItemsFragmentDirections private constructor() {
    /**
     * region and scheduleItem are nullable; when absent they still produce their keys, holding
     * null values.
     */
    private data class ActionAppointmentBookableItemsFragmentToAppointmentDetailFragment(
        val appointmentVisitId: Long,
        val siteId: Long,
        val region: String?,
        val scheduleItem: ScheduleItem?,
        val isModal: Boolean,
    ) : NavDirections {
        override val actionId: Int = R.id.action_appointmentBookableItemsFragment_to_appointmentDetailFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putLong("appointmentVisitId", this.appointmentVisitId)
                result.putLong("siteId", this.siteId)
                // Unlike the book-screen directions, no exception follows these two checks: if
                // ScheduleItem were neither Parcelable nor Serializable, the scheduleItem key
                // would simply be left out. The nullable casts let a null item through, stored as
                // a null value.
                if (Parcelable::class.java.isAssignableFrom(ScheduleItem::class.java)) {
                    result.putParcelable("scheduleItem", this.scheduleItem as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(ScheduleItem::class.java)) {
                    result.putSerializable("scheduleItem", this.scheduleItem as Serializable?)
                }
                result.putBoolean("isModal", this.isModal)
                // A null region still creates the region key, with a null value.
                result.putString("region", this.region)
                return result
            }
    }

    /**
     * Same arguments as the detail action minus region, so this Bundle has no region key at all.
     */
    private data class ActionAppointmentBookableItemsFragmentToScheduleAppointmentDetailFragmentLegacy(
        val appointmentVisitId: Long,
        val siteId: Long,
        val scheduleItem: ScheduleItem?,
        val isModal: Boolean,
    ) : NavDirections {
        override val actionId: Int =
            R.id.action_appointmentBookableItemsFragment_to_scheduleAppointmentDetailFragmentLegacy

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putLong("appointmentVisitId", this.appointmentVisitId)
                result.putLong("siteId", this.siteId)
                // Same class-level type test as the detail action, so both actions store
                // scheduleItem under the same key in the same way.
                if (Parcelable::class.java.isAssignableFrom(ScheduleItem::class.java)) {
                    result.putParcelable("scheduleItem", this.scheduleItem as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(ScheduleItem::class.java)) {
                    result.putSerializable("scheduleItem", this.scheduleItem as Serializable?)
                }
                result.putBoolean("isModal", this.isModal)
                return result
            }
    }

    companion object factory {
        /**
         * Parameters pass straight through in order; the result is typed as NavDirections so the
         * private class stays hidden from callers.
         */
        fun toAppointmentDetail(
            appointmentVisitId: Long,
            siteId: Long,
            region: String?,
            scheduleItem: ScheduleItem?,
            isModal: Boolean,
        ): NavDirections =
            ActionAppointmentBookableItemsFragmentToAppointmentDetailFragment(
                    appointmentVisitId,
                    siteId,
                    region,
                    scheduleItem,
                    isModal,
                )

        fun toScheduleAppointmentDetailLegacy(
            appointmentVisitId: Long,
            siteId: Long,
            scheduleItem: ScheduleItem?,
            isModal: Boolean,
        ): NavDirections =
            ActionAppointmentBookableItemsFragmentToScheduleAppointmentDetailFragmentLegacy(
                    appointmentVisitId,
                    siteId,
                    scheduleItem,
                    isModal,
                )
    }
}
