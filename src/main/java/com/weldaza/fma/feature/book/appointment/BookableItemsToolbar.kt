/*
 * Builds the appointment bookable-items toolbar as a composable lambda. Each composition reads the
 * session type from the fragment's filter view model for the title and observes the filter count.
 * It then passes these, together with back, continue and date actions built from the fragment and
 * the shared picker states, to FilterDatePickerToolbar.
 */
package com.weldaza.fma.feature.book.appointment

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import com.weldaza.akrfitness.R
import com.weldaza.fma.feature.book.FilterDatePickerToolbar

/**
 * Class that observes [fragment] state and uses it to build a [FilterDatePickerToolbar].
 */
class BookableItemsToolbar(
  private val fragment: AppointmentBookableItemsFragment,
  private val showFilter: Boolean,
  private val showStaffPicker: MutableState<Boolean>,
  private val view: ComposeView,
  private val showDatePicker: MutableState<Boolean>
) : @Composable () -> Unit {

  @Composable
  override fun invoke() {
    // The name is null when no session type is set or when it has no name; either way the Book
    // label is shown.
    val title = AppointmentBookableItemsFragment.filterViewModelOf(fragment).sessionType()?.name
      ?: stringResource(R.string.action_book)

    // observeAsState holds null until the LiveData emits, hence the 0 default passed below.
    val filterCount by AppointmentBookableItemsFragment.viewModelOf(fragment).filterCount().observeAsState()

    FilterDatePickerToolbar(
      title,
      showFilter,
      filterCount ?: 0,
      BookableItemsBackAction(fragment),
      BookableItemsContinueAction(fragment, showStaffPicker, view),
      BookableItemsDateAction(showDatePicker, fragment)
    )
  }
}
