/*
 * Turns the answer to a multiple-permission request into one yes-or-no value, logs it with the
 * region and whether this is the first run (no up navigation), then passes it to the location
 * picker's view model.
 */
package com.weldaza.fma.views

import androidx.activity.ComponentActivity
import androidx.lifecycle.Observer
import com.weldaza.fma.feature.location.presentation.viewmodel.LocationPickerV2ViewModel
import com.weldaza.fma.util.AnalyticsTracker
import org.koin.androidx.viewmodel.ext.android.getViewModel

/** Hands the member's answer to the location permission request to the picker (either permission will do). */
class PermissionResultObserver(
    private val permissions: Array<String>,
    private val activity: ComponentActivity,
    private val showUpNav: Boolean,
    private val region: String,
) : Observer<Map<String, Boolean>> {
    override fun onChanged(value: Map<String, Boolean>) {
        // A permission missing from the map, or mapped to false, counts as refused. For example,
        // fine false and coarse true gives true.
        val granted = permissions.any { value[it] == true }
        AnalyticsTracker.getInstance().trackEvent(
            "LocationPermission", mapOf("Granted" to granted.toString(), "Region" to region, "FirstRun" to (!showUpNav).toString())
        )
        // The view model is looked up in the activity's Koin view-model scope each time an answer
        // comes in, not held in a field.
        activity.getViewModel<LocationPickerV2ViewModel>().onPermissionResult(granted)
    }
}
