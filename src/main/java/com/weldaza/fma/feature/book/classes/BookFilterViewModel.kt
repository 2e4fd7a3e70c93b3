package com.weldaza.fma.feature.book.classes

import androidx.lifecycle.ViewModel
import entity.ClassBooking
import entity.ClassRegistration
import java.time.LocalDate
import model.Staff

/** The staff filter of the Book tab, shared by the tab and its class list. */
class BookFilterViewModel : ViewModel() {
    private var filters: List<Staff> = emptyList()

    fun setFilters(staff: List<Staff>) {
        filters = staff
    }

    fun selectedFilters(): List<Staff> = filters

    /** The classes taught (or substituted) by one of the selected staff; all when none is selected. */
    fun filterClasses(classesByDate: Map<LocalDate, List<ClassBooking>>): Map<LocalDate, List<ClassBooking>> {
        if (filters.isEmpty()) return classesByDate
        val ids = filters.map { it.id }.toSet()
        return classesByDate.mapValues { (_, classes) ->
            classes.filter { booking ->
                when (val registration = booking.registration) {
                    is ClassRegistration.Instructor -> registration.person.id in ids
                    is ClassRegistration.Substitute -> registration.person.id in ids
                    null -> false
                }
            }
        }
    }
}
