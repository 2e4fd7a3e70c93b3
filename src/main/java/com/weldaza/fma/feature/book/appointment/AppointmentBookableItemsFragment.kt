/*
 * Compose screen for finding appointment openings. The member ticks locations and, once a search
 * has run, staff, picks a date and searches, then taps an opening to open its detail. All
 * selections and results live in AppointmentBookableItemsViewModel; the composables only observe
 * its LiveData and call its toggle, select and search methods. Two remembered flags drive the
 * pickers: the toolbar raises them, and the composition below shows the date dialog or the staff
 * picker and lowers them again. Which detail screen opens depends on IsNewAppointmentDetailEnabled
 * at the moment of the tap.
 */
package com.weldaza.fma.feature.book.appointment

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Checkbox
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.weldaza.akrfitness.R
import com.weldaza.fma.core.compose.StaffPickerDialog
import com.weldaza.fma.core.compose.StaffPickerState
import com.weldaza.fma.core.compose.theme.AppTheme
import com.weldaza.fma.feature.book.domain.interactor.IsNewAppointmentDetailEnabled
import com.weldaza.fma.model.ScheduleItem
import com.weldaza.fma.model.fullName
import datetime.DateFormatPatterns
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.stateViewModel

/**
 * The openings of the appointment type the Appointments tab chose: the locations (and staff) to search on a date; the
 * toolbar's filter action searches them, an opening opens the appointment detail.
 */
class AppointmentBookableItemsFragment : Fragment() {
    /**
     * Saved-state view model seeded from the fragment arguments, or from an empty bundle when
     * there are none.
     */
    private val viewModel: AppointmentBookableItemsViewModel by stateViewModel(state = { arguments ?: Bundle.EMPTY })
    /**
     * Checked on each tap in openDetail rather than once, so the flag's value at that moment picks
     * the destination.
     */
    private val isNewDetailEnabled: IsNewAppointmentDetailEnabled by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            // Kept so that the toolbar receives the ComposeView itself rather than the receiver of
            // the content lambdas.
            val view = this
            setContent {
                AppTheme {
                    val showStaffPicker = remember { mutableStateOf(false) }
                    val showDatePicker = remember { mutableStateOf(false) }
                    Column {
                        // The toolbar is built and invoked at once, and gets both picker flags so
                        // that its actions can raise them.
                        BookableItemsToolbar(this@AppointmentBookableItemsFragment, true, showStaffPicker, view, showDatePicker)()
                        BookableItems(viewModel, ::openDetail)
                    }
                    if (showDatePicker.value) {
                        // The flag is lowered before the platform dialog is shown, so the dialog
                        // opens once per request instead of on every recomposition.
                        showDatePicker.value = false
                        // Expects the view model's date to be set by the time the picker is
                        // requested.
                        val day = viewModel.date.value!!
                        // The platform picker counts months from 0 while java.time counts from 1.
                        // For March, monthValue 3 goes in as 2, and a picked month 2 comes back as
                        // LocalDate month 3.
                        DatePickerDialog(requireContext(), { _, y, m, d -> viewModel.selectDate(java.time.LocalDate.of(y, m + 1, d)) },
                            day.year, day.monthValue - 1, day.dayOfMonth).show()
                    }
                    if (showStaffPicker.value) {
                        // Offers the staff the view model has found, with a missing first or last
                        // name shown as an empty string. On a choice, each id that is in exactly
                        // one of the current and chosen lists is passed to toggleStaff once. For
                        // example, current [1, 2] and chosen [2, 3] toggles 1 and 3 and leaves 2
                        // alone. A new search then runs.
                        StaffPickerDialog(state = StaffPickerState(viewModel.staffFound().map { model.Staff(it.id, it.firstName.orEmpty(), it.lastName.orEmpty()) }), onStaffSelected = { staff ->
                            showStaffPicker.value = false
                            val chosenIds = staff.map { it.id }
                            val currentIds = viewModel.selectedStaffIds.value.orEmpty()
                            (currentIds + chosenIds).distinct().filter { (it in currentIds) != (it in chosenIds) }.forEach { viewModel.toggleStaff(it) }
                            openBookableTimesList(this@AppointmentBookableItemsFragment)
                        }, onDismiss = { showStaffPicker.value = false })
                    }
                }
            }
        }

    /**
     * Opens the detail for the tapped opening, choosing the new or legacy destination from the
     * flag at tap time. Both destinations get zero for the two leading ids, the item itself, and
     * false for the trailing argument.
     */
    internal fun openDetail(item: ScheduleItem) {
        val siteId = 0L
        findNavController().navigate(
            if (isNewDetailEnabled.execute()) AppointmentBookableItemsFragmentDirections.toAppointmentDetail(0L, siteId, null, item, false)
            else AppointmentBookableItemsFragmentDirections.toScheduleAppointmentDetailLegacy(0L, siteId, item, false),
        )
    }

    companion object {
        /**
         * Both accessors return the same view model instance the fragment holds.
         */
        fun filterViewModelOf(fragment: AppointmentBookableItemsFragment) = fragment.viewModel
        fun viewModelOf(fragment: AppointmentBookableItemsFragment) = fragment.viewModel

        /** Searches the openings of the locations (and staff) chosen and lists them. */
        fun openBookableTimesList(fragment: AppointmentBookableItemsFragment) = fragment.viewModel.search()
    }
}

/** The toolbar's back action. */
internal class BookableItemsBackAction(private val fragment: AppointmentBookableItemsFragment) : () -> Unit {
    override fun invoke() {
        // Goes up one destination on this fragment's nav controller.
        fragment.findNavController().navigateUp()
    }
}

/** The toolbar's date action: opens the date choice. */
internal class BookableItemsDateAction(
    private val showDatePicker: androidx.compose.runtime.MutableState<Boolean>,
    private val fragment: AppointmentBookableItemsFragment,
) : () -> Unit {
    override fun invoke() {
        // Only raises the flag; the fragment's composition shows the picker and lowers the flag
        // again.
        showDatePicker.value = true
    }
}

/**
 * The scrolling body: a date header, the location checklist, and, after a search, the staff
 * checklist and the openings.
 */
@Composable
private fun BookableItems(viewModel: AppointmentBookableItemsViewModel, onItem: (ScheduleItem) -> Unit) {
    // Missing selections read as empty lists, so no checkbox is ticked before the view model
    // emits.
    val selected by viewModel.selectedLocationIds.observeAsState(emptyList())
    val staffSelected by viewModel.selectedStaffIds.observeAsState(emptyList())
    // Stays null until a search has produced a list. Null hides the staff and openings sections
    // entirely, while an empty list shows them.
    val items by viewModel.items.observeAsState()
    val date by viewModel.date.observeAsState()
    val time = DateFormatPatterns.timeFormatter()
    LazyColumn {
        // The header shows the chosen date, or nothing while the date is unset.
        item { Text(date?.format(DateFormatPatterns.sectionTitleFormatter()).orEmpty(), Modifier.padding(16.dp), style = MaterialTheme.typography.subtitle1) }
        // Tapping the row and tapping the checkbox both toggle the same location id, so either
        // target works.
        items(viewModel.locations) { gym ->
            Row(Modifier.fillMaxWidth().clickable { viewModel.toggleLocation(gym.id) }.padding(horizontal = 8.dp)) {
                Checkbox(checked = gym.id in selected, onCheckedChange = { viewModel.toggleLocation(gym.id) })
                Text(gym.name.orEmpty(), Modifier.padding(12.dp))
            }
        }
        if (items != null) {
            item { Divider() }
            // Staff are listed only after a search, and each is ticked when its id is among the
            // selected staff ids.
            items(viewModel.staffFound()) { staff ->
                Row(Modifier.fillMaxWidth().clickable { viewModel.toggleStaff(staff.id) }.padding(horizontal = 8.dp)) {
                    Checkbox(checked = staff.id in staffSelected, onCheckedChange = { viewModel.toggleStaff(staff.id) })
                    Text(staff.fullName(), Modifier.padding(12.dp))
                }
            }
            item { Divider() }
            // An empty result shows the no-openings message, and the openings list below then adds
            // no rows.
            if (items!!.isEmpty()) item { Text(stringResource(R.string.appointment_no_openings), Modifier.padding(16.dp)) }
            items(items!!) { item ->
                Column(Modifier.fillMaxWidth().clickable { onItem(item) }.padding(16.dp)) {
                    // Each opening shows its local start and end times, then the staff and
                    // location names. A missing name is left blank but the comma is kept.
                    Text("${item.localStartDateTime.format(time)} - ${item.localEndDateTime.format(time)}", style = MaterialTheme.typography.subtitle1)
                    Text("${item.staff?.fullName().orEmpty()}, ${item.location?.name.orEmpty()}", style = MaterialTheme.typography.body2)
                }
            }
        }
    }
}
