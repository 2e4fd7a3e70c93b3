package repository

import model.ReportResult
import reviews.Review

/** Reports abusive reviews; a reported review is no longer shown to the member. */
interface AbuseReportRepository {
    suspend fun getBlockedReviewIds(siteId: Long, locationId: Int): List<Long>

    suspend fun reportReview(
        siteId: Long,
        locationId: Int,
        ownerId: Int,
        userId: String,
        firstName: String,
        lastName: String,
        email: String,
        review: Review,
    ): ReportResult
}
