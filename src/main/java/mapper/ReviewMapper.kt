/*
 * Converts the API's ratings into the app's reviews and back, one object per call and both ways
 * field by field. Nulls from the API become empty strings or a null staff person, and the visit
 * date moves between a date-only string and a Date at midnight in the device's time zone.
 */
package mapper

import com.mindbodyonline.domain.Rating
import reviews.Review
import reviews.ReviewPerson
import java.time.LocalDate
import java.time.ZoneId
import java.util.Date

/** Between the API's ratings and the app's reviews. */
object ReviewMapper {
    /**
     * Missing text and reviewer names become empty strings. A staff person is built only when the
     * staff first name is non-null. The visit date must be an ISO yyyy-MM-dd string, or
     * LocalDate.parse throws.
     */
    @JvmStatic
    fun toReview(rating: Rating): Review = Review(
        id = rating.id,
        rating = rating.rating,
        text = rating.text.orEmpty(),
        reviewer = ReviewPerson(rating.reviewerFirstName.orEmpty(), rating.reviewerLastName.orEmpty(), rating.reviewerImageUrl),
        visitName = rating.visitName.orEmpty(),
        staff = rating.staffFirstName?.let { ReviewPerson(it, rating.staffLastName.orEmpty(), null) },
        visitDate = rating.visitDate?.let { Date.from(LocalDate.parse(it).atStartOfDay(ZoneId.systemDefault()).toInstant()) },
        helpfulCount = rating.helpfulCount,
        voteCount = rating.voteCount,
    )

    /**
     * Empty strings are passed on as they are, not as null, so a rating with null text comes back
     * from a round trip with "". The date goes back through the same system zone, so the day is
     * kept while that zone is unchanged.
     */
    @JvmStatic
    fun toRating(review: Review): Rating = Rating(
        id = review.id,
        rating = review.rating,
        text = review.text,
        reviewerFirstName = review.reviewer.firstName,
        reviewerLastName = review.reviewer.lastName,
        reviewerImageUrl = review.reviewer.imageUrl,
        visitName = review.visitName,
        staffFirstName = review.staff?.firstName,
        staffLastName = review.staff?.lastName,
        visitDate = review.visitDate?.toInstant()?.atZone(ZoneId.systemDefault())?.toLocalDate()?.toString(),
        helpfulCount = review.helpfulCount,
        voteCount = review.voteCount,
    )
}
