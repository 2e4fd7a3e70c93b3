package com.weldaza.fma.feature.book.data

import com.weldaza.fma.model.SessionType
import retrofit2.http.GET
import retrofit2.http.Query

/** The studio's appointment types (session types) on the REST API. */
interface AppointmentTypeService {
    /** The types bookable at [locationId] (all locations when null). */
    @GET("appointment-types")
    suspend fun appointmentTypes(@Query("locationId") locationId: Long?): List<SessionType>
}
