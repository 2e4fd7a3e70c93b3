package com.weldaza.fma.views.viewmodels

import app.gym.GymStore
import com.weldaza.fma.views.fragments.adapters.ReviewAdapter
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import repository.AbuseReportRepository
import reviews.Review

/** The studio's reviews as listed: the ones the member reported are left out. */
class ReviewsViewModel(private val abuseReports: AbuseReportRepository, private val gymStore: GymStore) {
    private val scope = MainScope()
    val adapter = ReviewAdapter()

    /** Shows [reviews] (in place of the list when [resetting], else after it), then calls [onShown]. */
    fun setReviews(reviews: List<Review>, resetting: Boolean, onShown: () -> Unit) {
        scope.launch {
            val blocked = runCatching {
                abuseReports.getBlockedReviewIds(gymStore.siteId.toLong(), gymStore.masterLocationId)
            }.getOrDefault(emptyList()).toSet()
            val shown = reviews.filterNot { it.id in blocked }
            if (resetting) adapter.setReviews(shown) else adapter.appendReviews(shown)
            onShown()
        }
    }
}
