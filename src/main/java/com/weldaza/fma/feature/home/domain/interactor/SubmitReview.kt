package com.weldaza.fma.feature.home.domain.interactor

import com.weldaza.fma.feature.home.data.HomeService
import com.weldaza.fma.feature.home.data.ReviewRequest
import domain.Review

/** Saves the member's [rating] and [comment] of visit [visitId] (a new review, or an edit of theirs); answers it saved. */
class SubmitReview(private val service: HomeService) {
    suspend operator fun invoke(visitId: Long, clientId: String?, rating: Int, comment: String, title: String): Review {
        val saved = service.review(visitId, clientId, ReviewRequest(rating, comment))
        return Review(saved.id, visitId, saved.rating, saved.comment, title, clientId)
    }
}
