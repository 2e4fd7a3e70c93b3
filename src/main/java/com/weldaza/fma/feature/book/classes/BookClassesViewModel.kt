/*
 * Keeps a per-day cache of classes for the Book tab and exposes one day's list at a time.
 * loadClasses fetches a seven-day span for the current location and program ids, files the answer
 * by start day into loaded and drops any filter result, while state reports Loading, Success or
 * Error. applyFilters stores a filtered copy, which showClassesForDate and datesWithClasses read
 * instead of loaded until the next fetch. toClassBooking maps each service item into the list's
 * entity and derives its status.
 */
package com.weldaza.fma.feature.book.classes

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.gym.GymStore
import bookingstate.BookClassesState
import com.weldaza.fma.feature.book.data.ClassInstanceDto
import com.weldaza.fma.feature.book.data.ClassScheduleService
import entity.BookingLink
import entity.BookingStatus
import entity.BookingTime
import entity.ClassBooking
import entity.ClassRegistration
import entity.Staff
import java.io.IOException
import java.time.LocalDate
import java.time.ZonedDateTime
import kotlinx.coroutines.launch

/** The Book tab's classes: loaded a week at a time from the schedule, shown one day at a time. */
class BookClassesViewModel(private val service: ClassScheduleService, private val gymStore: GymStore) : ViewModel() {
    private val state = MutableLiveData<BookClassesState>(BookClassesState.Idle)
    /**
     * Sorted by day. Every fetched day has an entry, even an empty list, which is how a fetched
     * day differs from one never asked for.
     */
    private val loaded = sortedMapOf<LocalDate, List<ClassBooking>>()
    /**
     * Set by applyFilters; while it is null, readers fall back to loaded.
     */
    private var filtered: Map<LocalDate, List<ClassBooking>>? = null
    private var programIds: List<String>? = null
    /**
     * One-shot: loadClasses clears it, so only the next load bypasses the cache.
     */
    private var forceRefresh = false
    /**
     * Remembered so applyFilters can redraw the day already shown.
     */
    private var shownDate: LocalDate? = null

    private val _classes = MutableLiveData<List<ClassBooking>?>()
    /** The classes of the shown day; null while they load. */
    val classes: LiveData<List<ClassBooking>?> = _classes

    private val _scrollToTop = MutableLiveData(0)
    /** Counts the requests to scroll the list back to its top. */
    val scrollToTop: LiveData<Int> = _scrollToTop

    fun state(): LiveData<BookClassesState> = state
    fun setState(value: BookClassesState) { state.value = value }
    fun updateState(value: BookClassesState) { state.value = value }
    fun setProgramIds(ids: List<String>?) { programIds = ids }
    fun setForceRefresh(value: Boolean) { forceRefresh = value }
    /**
     * Increments on each call (0 to 1 to 2), so every request is a new value that observers
     * receive.
     */
    fun requestScrollToTop() { _scrollToTop.value = (_scrollToTop.value ?: 0) + 1 }

    fun classesByDate(): Map<LocalDate, List<ClassBooking>> = loaded

    fun datesWithClasses(): List<LocalDate> = (filtered ?: loaded).filterValues { it.isNotEmpty() }.keys.sorted()

    fun nextDateWithClasses(date: LocalDate): LocalDate? = datesWithClasses().firstOrNull { it.isAfter(date) }

    fun showClassesForDate(date: LocalDate?) {
        shownDate = date
        // A null date, or a day missing from the map, shows an empty list rather than null; null
        // is reserved for loading.
        _classes.value = date?.let { (filtered ?: loaded)[it] }.orEmpty()
    }

    /** Shows the classes that pass the filters (by day). */
    fun applyFilters(classesByDate: Map<LocalDate, List<ClassBooking>>) {
        filtered = classesByDate
        // Before any day has been shown, only the filtered copy is stored.
        if (shownDate != null) showClassesForDate(shownDate)
    }

    /** Loads the week starting on [date] (today when null), unless it is loaded and no refresh was asked. */
    fun loadClasses(date: LocalDate?) {
        val start = date ?: LocalDate.now()
        // Every day of a fetched week is stored, so a start day inside it also hits the cache. For
        // example, after loading from the 1st, a request for the 4th is answered from the cache
        // without a fetch.
        if (!forceRefresh && loaded.containsKey(start)) {
            state.value = BookClassesState.Success
            return
        }
        forceRefresh = false
        state.value = BookClassesState.Loading
        // Stays null after the fetch until showClassesForDate is called again.
        _classes.value = null
        // The end is inclusive: starting on the 1st, the end is the 7th, seven days in all.
        val end = start.plusDays(DAYS_PER_LOAD - 1)
        // A location id that is not a positive number is sent as null.
        val locationId = gymStore.locationIdString.toLongOrNull()?.takeIf { it > 0 }
        viewModelScope.launch {
            try {
                val classes = service.classes(start.toString(), end.toString(), locationId, programIds?.joinToString(","))
                    .map { it.toClassBooking() }
                // Each day from start through end gets an entry, empty when no class starts that
                // day, and it overwrites any earlier data for that day.
                generateSequence(start) { it.plusDays(1) }.takeWhile { !it.isAfter(end) }.forEach { day ->
                    loaded[day] = classes.filter { booking -> booking.startDate() == day }
                }
                // A filter applied to older data is dropped, so readers use loaded until
                // applyFilters runs again.
                filtered = null
                state.value = BookClassesState.Success
            } catch (e: IOException) {
                // IOException is caught before Exception, so network failures get the NO_NETWORK
                // prefix while others report only their message; a malformed date from
                // toClassBooking ends up in the second branch.
                state.value = BookClassesState.Error("$NO_NETWORK: ${e.message}")
            } catch (e: Exception) {
                state.value = BookClassesState.Error(e.message)
            }
        }
    }

    /**
     * Uses the day in the time's own offset, as ZonedDateTime.toLocalDate gives it.
     */
    private fun ClassBooking.startDate(): LocalDate = when (val t = time) {
        is BookingTime.ClassTimeStart -> t.start.toLocalDate()
        is BookingTime.ClassTimeRange -> t.start.toLocalDate()
    }

    companion object {
        private const val DAYS_PER_LOAD = 7L
        private const val NO_NETWORK = "No network when fetching classes"
    }
}

/** The list's view of a class answered by the schedule. */
internal fun ClassInstanceDto.toClassBooking(): ClassBooking {
    val startTime = ZonedDateTime.parse(start)
    val person = staff?.let { Staff(it.id, it.firstName, it.lastName, it.imageUrl, it.bio) }
    return ClassBooking(
        id = id,
        siteId = siteId,
        name = name,
        time = end?.let { BookingTime.ClassTimeRange(startTime, ZonedDateTime.parse(it)) } ?: BookingTime.ClassTimeStart(startTime),
        link = if (livestream) BookingLink.Livestream(livestreamUrl.orEmpty()) else BookingLink.ClassPriceDefault,
        status = when {
            // Checks run in this order: cancelled first, then the member's own booking, then a
            // waitlist position, then free spots. For example, capacity 10 with 7 booked gives
            // Available(3), and 10 booked with no waitlist position gives Waitlist.
            cancelled -> BookingStatus.Cancelled
            memberBooked -> BookingStatus.Open(checkedIn)
            waitlistPosition > 0 -> BookingStatus.Reserved(waitlistPosition)
            booked < capacity -> BookingStatus.Available(capacity - booked)
            else -> BookingStatus.Waitlist
        },
        registration = person?.let { if (substitute) ClassRegistration.Substitute(it) else ClassRegistration.Instructor(it) },
    )
}
