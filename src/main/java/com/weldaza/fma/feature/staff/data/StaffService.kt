/*
 * Retrofit definition of the staff lookup, keyed by staff id and site id.
 */
package com.weldaza.fma.feature.staff.data

import com.weldaza.fma.feature.book.data.StaffDto
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/** Staff profiles on the REST API. */
interface StaffService {
    @GET("staff/{id}")
    suspend fun staff(@Path("id") staffId: Long, @Query("siteId") siteId: String): StaffDto
}
