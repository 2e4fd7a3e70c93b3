/*
 * Reports a review for abuse to a remote service, and keeps a local record of which reviews are
 * blocked. reportReview sends the report first. It writes the review to the blocked-review DAO
 * only when the network step returns Success, so a failed report leaves local state unchanged.
 * Site and location ids are passed to the DAO query as strings, and the stored ids come back as
 * strings that are parsed into Long values.
 */
package com.weldaza.fma.core.data

import android.content.Context
import com.weldaza.akrfitness.R
import com.weldaza.fma.core.data.cache.BlockedReviewDao
import com.weldaza.fma.core.data.remote.service.AbuseReportService
import request.AbuseReportRequest
import model.ReportResult
import reviews.Review
import mapper.ReviewMapper
import repository.AbuseReportRepository

internal class AbuseReportRepositoryImpl(
    private val blockedReviewDao: BlockedReviewDao,
    private val abuseReportService: AbuseReportService,
    private val context: Context,
) : AbuseReportRepository {
    override suspend fun getBlockedReviewIds(siteId: Long, locationId: Int): List<Long> {
        // Each stored id is parsed with toLong, so a non-numeric value would throw
        // NumberFormatException here.
        return blockedReviewDao.getBlockedIds(siteId.toString(), locationId.toString())
            .map(String::toLong)
    }

    override suspend fun reportReview(
        siteId: Long,
        locationId: Int,
        ownerId: Int,
        userId: String,
        firstName: String,
        lastName: String,
        email: String,
        review: Review
    ): ReportResult {
        val result = reportReviewToNetwork(userId, firstName, lastName, email, ownerId, review)
        // Only a Success result blocks the review locally. A Failure is returned to the caller
        // without touching the DAO.
        if (result is ReportResult.Success) {
            blockedReviewDao.blockReview(review.reviewId, siteId, locationId.toString())
        }

        return result
    }

    private suspend fun reportReviewToNetwork(
        userId: String,
        firstName: String,
        lastName: String,
        email: String,
        ownerId: Int,
        review: Review
    ): ReportResult {
        // Any Exception thrown while building the request or submitting it becomes a Failure, so
        // this method does not throw it to reportReview.
        return try {
            val abuseReportRequest = AbuseReportRequest(
                mrn = userId,
                firstName = firstName,
                lastName = lastName,
                email = email,
                fetchDataSource = "MBBMA",
                organization = context.getString(R.string.bma_app_name),
                ownerId = ownerId.toString(),
                ratings = ReviewMapper.toRating(review)
            )
            abuseReportService.submitReport(abuseReportRequest)
            ReportResult.Success
        } catch (error: Exception) {
            // The Failure carries the exception's cause, not the exception itself, and that cause
            // can be null.
            ReportResult.Failure(error = error.cause)
        }
    }

    companion object
}
