@file:JvmName("BottomSheetUtilsKt")

package com.weldaza.fma.feature.location.util

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.foundation.layout.heightIn
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.weldaza.fma.core.compose.theme.AppTheme
import com.weldaza.fma.feature.book.BookingSuccessBottomSheet
import com.weldaza.fma.feature.book.BookingSuccessShareableBottomSheet
import com.weldaza.fma.feature.book.BookingSuccessSheet
import com.weldaza.fma.feature.location.LocationPermissionBottomSheet
import com.weldaza.fma.feature.location.LocationQuickPickerView
import com.weldaza.fma.feature.location.OutsideRadiusBottomSheet
import com.weldaza.fma.feature.location.RequestAlarmPermissionBottomSheet
import com.weldaza.fma.feature.location.presentation.viewmodel.LocationQuickPickerViewModel
import locationpicker.LocationState

/** Shows [content] in a bottom sheet over [fragment]; the content gets the means to close the sheet. */
private fun showComposeSheet(fragment: Fragment, content: @Composable (dismiss: () -> Unit) -> Unit): BottomSheetDialog {
    val dialog = BottomSheetDialog(fragment.requireContext())
    dialog.setContentView(ComposeView(fragment.requireContext()).apply {
        setContent { AppTheme { content(dialog::dismiss) } }
    })
    dialog.show()
    return dialog
}

private fun Fragment.openAppSettings() =
    startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", requireContext().packageName, null)))

/** Asks for the exact-alarm permission that check-in reminders need, or lets the member decline for good. */
fun showBottomSheet(fragment: Fragment, onGoToSettings: () -> Unit, onDeny: () -> Unit) {
    showComposeSheet(fragment) { dismiss ->
        RequestAlarmPermissionBottomSheet(
            onGoToSettingsClick = { onGoToSettings(); dismiss() },
            onDenyClick = { onDeny(); dismiss() },
        )
    }
}

/** Check-in needs the location permission: offers the app's settings ([onGoToSettings], else the settings screen). */
fun Fragment.showLocationPermissionsSheet(onGoToSettings: () -> Unit = { openAppSettings() }) {
    showComposeSheet(this) { dismiss -> LocationPermissionBottomSheet(onGoToSettingsClick = onGoToSettings, onDismissClick = dismiss) }
}

/**
 * The booking-success sheet: invite a friend ([onShare], when the sheet is shareable), add to calendar
 * ([onAddToCalendar]), close; [onDismiss] once it is closed.
 */
fun Fragment.showBookingSuccessSheet(sheet: BookingSuccessSheet, onShare: () -> Unit, onAddToCalendar: () -> Unit, onDismiss: () -> Unit) {
    val dialog = showComposeSheet(this) { dismiss ->
        if (sheet.isShareable) {
            BookingSuccessShareableBottomSheet(state = sheet, onShareClick = onShare, onAddToCalendarClick = onAddToCalendar, onCloseClick = dismiss)
        } else {
            BookingSuccessBottomSheet(state = sheet, onAddToCalendarClick = onAddToCalendar, onCloseClick = dismiss)
        }
    }
    dialog.setOnDismissListener { onDismiss() }
}

fun Fragment.showLocationPermissionBottomSheet(onOpen: () -> Unit) = showLocationPermissionsSheet(onOpen)

/** The member is too far from the studio to check in. */
fun Fragment.showOutsideCheckInRadiusSheet() {
    showComposeSheet(this) { dismiss -> OutsideRadiusBottomSheet(onDismissClick = dismiss) }
}

fun Fragment.showOutsideRadiusBottomSheet() = showOutsideCheckInRadiusSheet()

/**
 * The quick location switch: the studio's locations (favourites first) to switch to, or all of them in the full
 * picker. The outcome is published by [locationViewModel]'s result.
 */
fun showLocationPicker(fragment: Fragment, locationViewModel: LocationQuickPickerViewModel) {
    locationViewModel.load()
    var switching = false
    val dialog = showComposeSheet(fragment) { dismiss ->
        val list = locationViewModel.locations.observeAsState(emptyList())
        val loading = locationViewModel.loading.observeAsState(false)
        LocationQuickPickerView(
            // the sheet measures its content unbounded: the view takes its share of the screen's height
            modifier = Modifier.heightIn(max = LocalConfiguration.current.screenHeightDp.dp),
            list = list,
            loading = loading,
            currentLocationId = locationViewModel.currentLocationId,
            onViewAllLocationsClick = {
                dismiss()
                fragment.startActivity(Intent().setClassName(fragment.requireContext(), INIT_LOCATION)
                    .putExtra("showUpNavigation", true).putExtra("region", fragment.javaClass.simpleName))
            },
            onFavoriteClick = locationViewModel::toggleFavorite,
            onItemClick = { switching = true; locationViewModel.select(it) },
        )
    }
    val closeOnResult = Observer<LocationState> { state ->
        if (switching && state != LocationState.Loading && dialog.isShowing) dialog.dismiss()
    }
    locationViewModel.result.observe(fragment, closeOnResult)
    dialog.setOnDismissListener { locationViewModel.result.removeObserver(closeOnResult) }
}

fun Fragment.showQuickPickerBottomSheet(viewModel: LocationQuickPickerViewModel) = showLocationPicker(this, viewModel)

fun showLocationBottomSheet(fragment: Fragment, viewModel: LocationQuickPickerViewModel) = showLocationPicker(fragment, viewModel)

fun showLocationPickerSheet(fragment: Fragment, viewModel: LocationQuickPickerViewModel) = showLocationPicker(fragment, viewModel)

private const val INIT_LOCATION = "com.weldaza.fma.views.InitLocationActivity"
