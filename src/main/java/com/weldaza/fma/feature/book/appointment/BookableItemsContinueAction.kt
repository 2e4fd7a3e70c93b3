/*
 * Runs when the user continues from the bookable-items screen, written as a no-argument function.
 * With at least one selected location, it logs an appointment search with the category and
 * location counts. It then opens the bookable times list or shows the staff picker, depending on a
 * development flag; with no location it shows a short error toast.
 */
package com.weldaza.fma.feature.book.appointment

import analytics.Analytics
import analytics.AnalyticsEvents.ScreenEvent
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ComposeView
import com.weldaza.akrfitness.R
import com.weldaza.fma.core.flags.DevelopmentFlags
import tracking.SourceValues

class BookableItemsContinueAction(
  private val fragment: AppointmentBookableItemsFragment,
  private val showStaffPicker: MutableState<Boolean>,
  private val view: ComposeView,
): () -> Unit {
  override fun invoke() {
    // Only locations gate the search, so zero selected categories still proceed.
    if (AppointmentBookableItemsFragment.viewModelOf(fragment).selectedLocations().isNotEmpty()) {
      Analytics.trackAppointmentSearch(
        ScreenEvent.appointmentSchedule(),
        SourceValues.appointments(),
        AppointmentBookableItemsFragment.viewModelOf(fragment).selectedCategories().size,
        AppointmentBookableItemsFragment.viewModelOf(fragment).selectedLocations().size
      )
      if (DevelopmentFlags.APPOINTMENT_BOOKABLE_TIMES_LIST_V3.isEnabled()) {
        AppointmentBookableItemsFragment.openBookableTimesList(fragment)
      } else {
        showStaffPicker.value = true
      }
    } else {
      Toast.makeText(
        view.context,
        fragment.getString(R.string.filter_error_message),
        Toast.LENGTH_SHORT
      ).show()
    }
  }
}
