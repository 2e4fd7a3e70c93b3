/*
 * Routes observed permission results for a class detail fragment by state: a write-calendar grant
 * chains a read request, other grants submit the view model's calendar request, and denials notify
 * the fragment.
 */
package com.weldaza.fma.feature.book

import androidx.lifecycle.Observer
import com.weldaza.akrfitness.R
import com.mindbodyonline.gatekeeper.GateKeeper
import com.mindbodyonline.gatekeeper.PermissionResult
import com.mindbodyonline.gatekeeper.PermissionState
import pairs.PairBuilder

class PermissionObserver(
    private val permissions: Array<String>,
    private val fragment: ClassDetailFragment
) : Observer<PermissionResult> {

    public fun handlePermission(result: PermissionResult) {
        // Results for permissions outside the constructor array are ignored.
        if (permissions.contains(result.permission())) {
            when (val state = result.state()) {
                // After the write permission, the read permission is requested with a rationale.
                is PermissionState.Granted -> if (state.permission() == "android.permission.WRITE_CALENDAR") {
                    GateKeeper.requestPermission(fragment, PairBuilder.of("android.permission.READ_CALENDAR", fragment.getString(R.string.calendar_rationale)))
                } else {
                    // Reached by any other granted permission, such as read calendar after the
                    // chained request above.
                    fragment.classDetailViewModel.calendarRequest().submit(ClassDetailCalendarsHandler(fragment))
                }
                is PermissionState.Denied -> fragment.updateCalendarPermission()
                else -> {}
            }
        }
    }

    /**
     * Observer entry point; it delegates so the same handling can also be invoked directly.
     */
    override fun onChanged(result: PermissionResult) {
        handlePermission(result)
    }
}
