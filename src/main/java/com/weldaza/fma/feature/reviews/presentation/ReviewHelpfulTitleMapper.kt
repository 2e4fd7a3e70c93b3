/*
 * Maps the member's vote on a review to the string resource for the title above the vote buttons.
 */
package com.weldaza.fma.feature.reviews.presentation

import com.weldaza.akrfitness.R
import com.weldaza.fma.core.domain.UserRelationToReviewEntity

internal object ReviewHelpfulTitleMapper : (UserRelationToReviewEntity) -> Int {
    override fun invoke(userRelationToReview: UserRelationToReviewEntity): Int =
        when (userRelationToReview) {
            UserRelationToReviewEntity.UpVote, UserRelationToReviewEntity.DownVote -> {
                R.string.feedback_thanks
            }
            else -> {
                // None, or any other relation, still asks whether the review helped.
                R.string.rating_helpful_query
            }
        }
}
