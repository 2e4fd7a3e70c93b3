package request

import com.mindbodyonline.domain.Rating

/** A member's report of an abusive review. */
data class AbuseReportRequest(
    val mrn: String,
    val firstName: String,
    val lastName: String,
    val email: String,
    val fetchDataSource: String,
    val organization: String,
    val ownerId: String,
    val ratings: Rating,
)
