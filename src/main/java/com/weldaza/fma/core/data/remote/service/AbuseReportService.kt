package com.weldaza.fma.core.data.remote.service

import request.AbuseReportRequest
import retrofit2.http.Body
import retrofit2.http.POST

/** Sends abuse reports of reviews (REST API). */
interface AbuseReportService {
    @POST("reviews/abuse-reports")
    suspend fun submitReport(@Body request: AbuseReportRequest)
}
