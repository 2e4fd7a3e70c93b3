package com.weldaza.fma.feature.book.data

import com.weldaza.fma.model.SessionType
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/** The studio's appointment types (session types) on the REST API. */
interface AppointmentTypeService {
    /** The types bookable at [locationId] (all locations when null). */
    @GET("appointment-types")
    suspend fun appointmentTypes(@Query("locationId") locationId: Long?): List<SessionType>

    /** The openings of the type [id] on [date] (yyyy-MM-dd) at the locations [locationIds] (comma-separated). */
    @GET("appointment-types/{id}/bookable-items")
    suspend fun bookableItems(@Path("id") id: Int, @Query("date") date: String, @Query("locationIds") locationIds: String): List<BookableItemDto>
}

/** An opening as the REST API gives it: a staff member at a location over a window of the day (local times). */
data class BookableItemDto(
    val staff: entity.Staff, val locationId: Int, val locationName: String, val timezoneId: String,
    val start: String, val end: String, val bookableEnd: String,
)
