package reviews

import java.io.Serializable
import java.util.Date

/** Who wrote a review, or whom a reviewed visit was with. */
data class ReviewPerson(val firstName: String, val lastName: String, val imageUrl: String?) : Serializable

/** A member's review of a visit at the studio. */
data class Review(
    val id: Long,
    val rating: Float,
    val text: String,
    val reviewer: ReviewPerson,
    val visitName: String,
    val staff: ReviewPerson?,
    val visitDate: Date?,
    val helpfulCount: Int,
    val voteCount: Int,
) : Serializable {
    val reviewId: String get() = id.toString()
}
