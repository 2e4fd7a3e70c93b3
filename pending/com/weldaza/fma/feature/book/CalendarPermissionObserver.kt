package com.weldaza.fma.feature.book

import android.Manifest
import androidx.lifecycle.Observer
import com.weldaza.akrfitness.R
import com.mindbodyonline.gatekeeper.ContactInfoAdapter
import com.mindbodyonline.gatekeeper.GateKeeper
import com.mindbodyonline.gatekeeper.PermissionStatus
import tuples.PairBuilder

class CalendarPermissionObserver<T>(
    private val permissions: Array<String>,
    private val fragment: AppointmentDetailFragment
) : Observer<T> {

    override fun onChanged(t: T) {
        handlePermissionResult(t as ContactInfoAdapter)
    }

    fun handlePermissionResult(t: ContactInfoAdapter) {
        if (permissions.contains(t.permission)) {
            t.result?.run {
                when (this) {
                    is PermissionStatus.Rationale -> {

                        if (permission == Manifest.permission.WRITE_CALENDAR) {
                            // Go on with READ_CALENDAR, passing the calendar rationale along
                            GateKeeper.requestPermission(
                                fragment, PairBuilder.to(
                                    Manifest.permission.READ_CALENDAR, fragment.getString(
                                        R.string.calendar_rationale
                                    )
                                )
                            )
                        } else {
                            AppointmentDetailFragment.callShowAddToCalendarDialog(fragment)
                        }
                    }
                    is PermissionStatus.Denied -> {
                        AppointmentDetailFragment.callCheckCalendarPermission(fragment)
                    }
                    else -> {}
                }
            }
        }
    }
}
