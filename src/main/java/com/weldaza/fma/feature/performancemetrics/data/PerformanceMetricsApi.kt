package com.weldaza.fma.feature.performancemetrics.data

import performance.MetricsRecord
import performance.MetricsResponse
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/** The FitMetrix performance metrics service (v2). */
interface PerformanceMetricsApi {
    /** The classes the signed-in member attended (in the last [days] days, if given), each with its metrics if any. */
    @GET("me/classes")
    suspend fun classes(@Query("days") days: Int?): List<MetricsRecord>

    @GET("sites/{siteId}/visits/{visitId}")
    suspend fun metrics(@Path("siteId") siteId: Long, @Path("visitId") visitId: Long): MetricsResponse
}
