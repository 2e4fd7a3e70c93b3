/*
 * Holds the search for openings of one appointment type taken from the saved state: the chosen
 * locations, the chosen staff, the day and the results. search() asks the service for the type,
 * day and comma-joined location ids, keeps every answer in allFound and publishes them narrowed by
 * staff through items. Toggling a location or a staff member recounts filterCount and, once a
 * search has answered, re-narrows without a new request. Changing the day re-runs the search only
 * after a first one.
 */
package com.weldaza.fma.feature.book.appointment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.gym.GymStore
import com.weldaza.fma.core.data.remote.model.Gym
import com.weldaza.fma.feature.book.data.AppointmentTypeService
import com.weldaza.fma.model.Location
import com.weldaza.fma.model.ScheduleItem
import com.weldaza.fma.model.SessionType
import com.weldaza.fma.model.Staff
import kotlinx.coroutines.launch
import java.time.LocalDate
import java.time.LocalDateTime

/** The openings of one appointment type: the locations, staff and date searched, and the openings found. */
class AppointmentBookableItemsViewModel(
    savedStateHandle: SavedStateHandle,
    private val service: AppointmentTypeService,
    gymStore: GymStore,
) : ViewModel() {
    /**
     * When the saved state has no sessionType, this is null and search() does nothing.
     */
    private val sessionType: SessionType? = savedStateHandle["sessionType"]

    /** The studio's locations the member can search; the one chosen is searched at first. */
    val locations: List<Gym> = gymStore.gyms.orEmpty()
    /**
     * Starts with the current location only if it is among gymStore.gyms; otherwise the selection
     * starts empty.
     */
    private val locationSelection = MutableLiveData(locations.filter { it.id == gymStore.locationIdString }.map { it.id })
    val selectedLocationIds: LiveData<List<String>> = locationSelection
    private val staffSelection = MutableLiveData<List<Long>>(emptyList())
    val selectedStaffIds: LiveData<List<Long>> = staffSelection
    /**
     * Starts at 0 or 1, the size of the initial location selection, which was created with a value
     * and so is not null here.
     */
    private val filters = MutableLiveData(locationSelection.value!!.size)
    val date = MutableLiveData(LocalDate.now())

    private val found = MutableLiveData<List<ScheduleItem>?>(null)
    /** The openings found by the last search (null before any), narrowed to the staff chosen. */
    val items: LiveData<List<ScheduleItem>?> = found
    val error = MutableLiveData<Throwable?>()

    fun sessionType(): SessionType? = sessionType
    fun filterCount(): LiveData<Int> = filters
    fun selectedLocations(): List<String> = locationSelection.value.orEmpty()
    fun selectedCategories(): List<SessionType> = listOfNotNull(sessionType)

    fun toggleLocation(id: String) {
        locationSelection.value = selectedLocations().let { if (id in it) it - id else it + id }
        countFilters()
    }

    fun toggleStaff(id: Long) {
        staffSelection.value = selectedStaffIds.value.orEmpty().let { if (id in it) it - id else it + id }
        countFilters()
    }

    fun selectDate(day: LocalDate) {
        date.value = day
        // Before the first search, found is null, so picking a day only stores it.
        if (found.value != null) search()
    }

    /** The staff members of the openings found, to narrow them by. */
    fun staffFound(): List<Staff> = allFound.mapNotNull { it.staff }.distinctBy { it.id }

    /**
     * The full, un-narrowed result of the last successful search; staffFound reads it so that
     * staff filtered out stay selectable.
     */
    private var allFound: List<ScheduleItem> = emptyList()

    fun search() {
        val type = sessionType ?: return
        viewModelScope.launch {
            // The day goes out as ISO text, e.g. 2024-05-03, and locations "a" and "b" go out as
            // "a,b" (none gives an empty string). A failure only sets error and leaves the earlier
            // results shown.
            runCatching { service.bookableItems(type.id, date.value.toString(), selectedLocations().joinToString(",")) }
                .onSuccess { list ->
                    allFound = list.map { dto ->
                        ScheduleItem(type, Staff(dto.staff.id, dto.staff.firstName, dto.staff.lastName, dto.staff.bio, dto.staff.imageUrl),
                            Location(dto.locationId, dto.locationName, 0.0, 0.0), LocalDateTime.parse(dto.start), LocalDateTime.parse(dto.end),
                            LocalDateTime.parse(dto.bookableEnd), dto.timezoneId)
                    }
                    // Runs after allFound is replaced, so the current staff choice applies to the
                    // new results.
                    narrow()
                }
                .onFailure { error.value = it }
        }
    }

    private fun countFilters() {
        // Counts locations plus staff; for example, 1 location and 2 staff members give 3.
        filters.value = selectedLocations().size + selectedStaffIds.value.orEmpty().size
        // found is null until a search answers, so a toggle made before that only updates the
        // count.
        if (found.value != null) narrow()
    }

    private fun narrow() {
        val staff = selectedStaffIds.value.orEmpty()
        // When no staff is chosen, every opening is kept; otherwise only openings whose staff id
        // was chosen remain.
        found.value = allFound.filter { staff.isEmpty() || it.staff?.id in staff }
    }
}
