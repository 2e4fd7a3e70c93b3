/*
 * Shows one review as LiveData values built once from the review, plus three pieces of mutable
 * state: the member's vote, the helpful and vote counters, and the outcome of an abuse report. A
 * vote changes only these local counters, and the vote state allows one vote per instance.
 * Reporting reads the stored identity when the button is clicked and runs on viewModelScope.
 */
package com.weldaza.fma.feature.reviews.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.gym.GymStore
import com.weldaza.fma.core.domain.UserRelationToReviewEntity
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedUserIdentityInfo
import common.LongDateFormatter
import kotlinx.coroutines.launch
import model.ReportResult
import owner.OwnerIdProvider
import repository.AbuseReportRepository
import reviews.Review
import java.util.Locale

/**
 * One review in full. The member can mark it helpful, and report it as abusive (signed in only): a reported
 * review is hidden from them from then on ([reported]).
 */
class ReviewDetailsViewModel(
    private val review: Review,
    private val abuseReports: AbuseReportRepository,
    private val gymStore: GymStore,
    private val getIdentity: GetSelectedUserIdentityInfo,
    private val ownerId: OwnerIdProvider,
) : ViewModel() {
    /**
     * Starts at None. Once a vote sets it, vote() ignores further clicks and submitVisible turns
     * false.
     */
    private val relation = MutableLiveData(UserRelationToReviewEntity.None)
    /**
     * Seeded from the review and incremented only by vote(); nothing here writes these counts
     * back.
     */
    private val helpful = MutableLiveData(review.helpfulCount)
    private val votes = MutableLiveData(review.voteCount)
    private val mutableReported = MutableLiveData<ReportResult?>()

    val header = ReviewHeaderViewModel(review)
    val reviewerName: LiveData<String> = header.author
    /**
     * One decimal in the device locale: a rating of 4.67 shows as "4.7", or as "4,7" where the
     * comma is the decimal separator.
     */
    val reviewRating: LiveData<String> = MutableLiveData(String.format(Locale.getDefault(), "%.1f", review.rating))
    val dateText: LiveData<String> = MutableLiveData(LongDateFormatter.format(review.visitDate))
    val commentText: LiveData<String> = MutableLiveData(review.text)
    val commentVisible: LiveData<Boolean> = MutableLiveData(review.text.isNotBlank())
    val avatarVisible: LiveData<Boolean> = MutableLiveData(!review.reviewer.imageUrl.isNullOrBlank())
    val ratingIconVisible: LiveData<Boolean> = MutableLiveData(true)
    val containerVisible: LiveData<Boolean> = MutableLiveData(true)
    /**
     * Gives the thanks text once any vote is cast, and the helpful question before that.
     */
    val titleRes: LiveData<Int> = relation.map(ReviewHelpfulTitleMapper)
    val submitVisible: LiveData<Boolean> = relation.map { it == UserRelationToReviewEntity.None }
    val reviewHelpfulCount: LiveData<Int> = helpful
    val reviewHelpfulVoteCount: LiveData<Int> = votes
    /**
     * True only while a report started by onSubmitClick is in flight.
     */
    val loadingState = MutableLiveData(false)

    /** The outcome of the member's abuse report, once sent. */
    val reported: LiveData<ReportResult?> = mutableReported

    fun onHelpfulClick() = vote(UserRelationToReviewEntity.UpVote)

    /**
     * Counts as a vote that is not helpful: the vote total rises and the helpful count does not.
     */
    fun onRatingIconClick() = vote(UserRelationToReviewEntity.DownVote)

    fun onAvatarClick() = Unit

    /** Reports the review as abusive. */
    fun onSubmitClick() {
        // Read at click time, so a sign-in or sign-out made while the screen is open is taken into
        // account; null means nobody is signed in.
        val identity = getIdentity(Unit)
        if (identity == null) {
            // Posted straight to reported, without setting loadingState or calling the repository.
            mutableReported.value = ReportResult.Failure(IllegalStateException("Sign in to report a review"))
            return
        }
        loadingState.value = true
        viewModelScope.launch {
            // The site id must parse as a number; the identity's id, names and email go to the
            // repository along with the review.
            mutableReported.value = abuseReports.reportReview(
                gymStore.siteId.toLong(), gymStore.masterLocationId, ownerId(Unit), identity.identityUserId.value,
                identity.firstName, identity.lastName, identity.email, review,
            )
            // Cleared only after the result is posted, so observers see the outcome before the
            // loading state ends.
            loadingState.value = false
        }
    }

    private fun vote(vote: UserRelationToReviewEntity) {
        // One vote per instance: a second click on either button is ignored.
        if (relation.value != UserRelationToReviewEntity.None) return
        relation.value = vote
        // Example: 3 helpful of 5 votes become 4 of 6 after UpVote, and 3 of 6 after DownVote.
        votes.value = (votes.value ?: 0) + 1
        if (vote == UserRelationToReviewEntity.UpVote) helpful.value = (helpful.value ?: 0) + 1
    }
}
