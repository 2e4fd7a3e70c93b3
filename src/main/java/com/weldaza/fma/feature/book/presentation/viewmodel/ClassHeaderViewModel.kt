/*
 * Turns one ClassBooking into the header's display values. Each call to bind rewrites every
 * LiveData directly, so it has to run on the main thread, and a later bind replaces what an
 * earlier one set.
 */
package com.weldaza.fma.feature.book.presentation.viewmodel

import androidx.lifecycle.MediatorLiveData
import com.weldaza.akrfitness.R
import com.weldaza.fma.feature.book.BookingStatus
import datetime.DateFormatPatterns
import model.BookingLink
import model.BookingTime
import model.ClassBooking
import java.time.Duration
import java.time.format.DateTimeFormatter
import java.util.Locale
import model.BookingStatus as MemberStatus

/** The class detail's header: name, day, time, length, room, livestream and the spots / booking chips. */
class ClassHeaderViewModel {
    val name = MediatorLiveData<String>()
    val date = MediatorLiveData<String>()
    /** The time range, or [TIME_TBD] when the class has no end yet. */
    val time = MediatorLiveData<String>()
    val duration = MediatorLiveData<String>()
    val shouldShowDuration = MediatorLiveData(false)
    val room = MediatorLiveData<String>()
    val shouldShowRoom = MediatorLiveData(false)
    val shouldShowLivestream = MediatorLiveData(false)
    val spotsStatusChip = MediatorLiveData<BookingStatus?>()
    val bookingStatusChip = MediatorLiveData<BookingStatus?>()
    val livestreamIcon: Int = R.drawable.ic_livestream

    fun bind(classBooking: ClassBooking) {
        name.value = classBooking.className
        // The formatter is built again on each bind with the default locale, so a locale change
        // shows up on the next bind.
        val formatter = DateTimeFormatter.ofPattern(DateFormatPatterns.timeFormat(), Locale.getDefault())
        when (val t = classBooking.time) {
            is BookingTime.ClassTimeStart -> {
                date.value = t.startDateTime.format(DateFormatPatterns.sectionTitleFormatter())
                // A start-only class shows TBD and hides the length. duration keeps whatever an
                // earlier bind left in it, and only the flag hides it.
                time.value = TIME_TBD
                shouldShowDuration.value = false
            }
            is BookingTime.ClassTimeRange -> {
                date.value = t.start.format(DateFormatPatterns.sectionTitleFormatter())
                time.value = "${t.start.format(formatter)} - ${t.end.format(formatter)}"
                // For a class from 9:00 to 9:45 this gives "45 min". toMinutes truncates, so 45
                // minutes 59 seconds also shows 45.
                duration.value = "${Duration.between(t.start, t.end).toMinutes()} min"
                shouldShowDuration.value = true
            }
        }
        room.value = classBooking.room
        // A null, empty or whitespace-only room hides the row, but room.value is still set to it.
        shouldShowRoom.value = !classBooking.room.isNullOrBlank()
        shouldShowLivestream.value = classBooking.bookingLink is BookingLink.ContentFormatVariant
        val status = classBooking.status
        // The spots chip is set only for an Open status; any other status clears it.
        spotsStatusChip.value = if (status is MemberStatus.Open) BookingStatus.SpotsAvailable(classBooking.spotsLeft, classBooking.capacity) else null
        // The else branch sets null, which clears a chip left by an earlier bind.
        bookingStatusChip.value = when (status) {
            is MemberStatus.Booked -> BookingStatus.Booked
            is MemberStatus.CheckedIn -> BookingStatus.CheckedIn
            is MemberStatus.Waitlisted -> BookingStatus.Waitlisted(status.position)
            else -> null
        }
    }

    companion object {
        const val TIME_TBD = "TBD"
    }
}
