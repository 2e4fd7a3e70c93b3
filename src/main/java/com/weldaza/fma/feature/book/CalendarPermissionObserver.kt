/*
 * Chains calendar permission requests by observing permission results for the host fragment. When
 * a listed permission is granted and it is WRITE_CALENDAR, READ_CALENDAR is requested next with
 * the calendar rationale. Any other granted permission opens the add-to-calendar dialog. A denial
 * hands control back to the host's own permission check.
 */
package com.weldaza.fma.feature.book

import android.Manifest
import androidx.lifecycle.Observer
import com.weldaza.akrfitness.R
import androidx.fragment.app.Fragment
import com.mindbodyonline.gatekeeper.ContactInfoAdapter
import com.mindbodyonline.gatekeeper.GateKeeper
import com.mindbodyonline.gatekeeper.PermissionState
import pairs.PairBuilder

class CalendarPermissionObserver<T, F>(
    private val permissions: Array<String>,
    private val fragment: F
) : Observer<T> where F : Fragment, F : CalendarPermissionHost {

    override fun onChanged(t: T) {
        // The unchecked cast throws ClassCastException if the observed value is anything other
        // than a ContactInfoAdapter.
        handlePermissionResult(t as ContactInfoAdapter)
    }

    fun handlePermissionResult(t: ContactInfoAdapter) {
        // Results for permissions outside the constructor list are skipped, and a null result is
        // skipped as well.
        if (permissions.contains(t.permission)) {
            t.result?.run {
                when (this) {
                    is PermissionState.Granted -> {

                        if (permission == Manifest.permission.WRITE_CALENDAR) {
                            // Go on with READ_CALENDAR, passing the calendar rationale along
                            GateKeeper.requestPermission(
                                fragment, PairBuilder.of(
                                    Manifest.permission.READ_CALENDAR, fragment.getString(
                                        R.string.calendar_rationale
                                    )
                                )
                            )
                        } else {
                            fragment.showAddToCalendarDialog()
                        }
                    }
                    is PermissionState.Denied -> {
                        // The host decides whether to ask again after a denial.
                        fragment.checkCalendarPermission()
                    }
                    else -> {}
                }
            }
        }
    }
}
