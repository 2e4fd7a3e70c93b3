package com.weldaza.fma.feature.book.data

import com.weldaza.fma.model.ClassDescription
import com.weldaza.fma.model.ClassSchedule
import com.weldaza.fma.model.Location
import com.weldaza.fma.model.Staff
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.TextStyle
import java.util.Date
import java.util.Locale
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** The location's enrollments (workshops, series) and enrolling into one, on the backend (paths relative to its root). */
interface EnrollmentService {
    @GET("rest/enrollments")
    suspend fun enrollments(@Query("locationId") locationId: Long?): List<EnrollmentDto>

    /** Enrolls the member (or their dependent [clientId]) into every session still to come. */
    @POST("connect/me/enrollments/{id}/book")
    suspend fun book(@Path("id") enrollmentId: Int, @Query("clientId") clientId: String?): EnrollmentDto
}

/** An enrollment as the backend answers it: its class, where, who, its first and last day, its days of the week. */
data class EnrollmentDto(
    val id: Int,
    val classDescription: Description,
    val location: Place,
    val staff: StaffDto?,
    val startDate: String,
    val endDate: String,
    val startTime: String,
    val endTime: String,
    val timezoneId: String,
    val days: List<String>,
    val isAvailable: Boolean,
) {
    data class Description(val id: Int, val name: String, val description: String?)
    data class Place(val id: Int, val name: String, val address: String?)

    fun toClassSchedule(): ClassSchedule {
        val zone = ZoneId.of(timezoneId)
        fun day(date: String) = Date.from(LocalDate.parse(date).atStartOfDay(zone).toInstant())
        fun time(dateTime: String) = Date.from(OffsetDateTime.parse(dateTime).toInstant())
        // the days it meets on, as the calendar matches them ("Sun")
        val weekDays = days.associateTo(LinkedHashMap()) { DayOfWeek.valueOf(it).getDisplayName(TextStyle.SHORT, Locale.getDefault()) to true }
        return ClassSchedule(id, ClassDescription(classDescription.id, classDescription.name, classDescription.description),
            Location(location.id, 0, location.name, location.address, null, 0.0, 0.0),
            staff?.let { Staff(it.id, it.firstName, it.lastName, it.bio, it.imageUrl) },
            day(startDate), day(endDate), time(startTime), time(endTime), timezoneId, false, isAvailable, weekDays)
    }
}
