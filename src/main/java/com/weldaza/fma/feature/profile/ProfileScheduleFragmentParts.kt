package com.weldaza.fma.feature.profile

import app.binding.ScheduleListBinding
import com.mindbodyonline.contracts.interfaces.TaskCallback
import com.weldaza.fma.feature.profile.presentation.VisitEntityPresentationState
import domain.Review
import domain.VisitEntity

/** Shows the pull-to-refresh spinner while the visits load. */
internal class ProfileScheduleRefreshingObserver(private val binding: ScheduleListBinding) : (Boolean) -> Unit {
    override fun invoke(loading: Boolean) {
        binding.refreshLayout.isRefreshing = loading
    }
}

/** Shows the visit's cancel button busy while its cancel is sent. */
internal class ProfileScheduleCancelLoadingObserver(
    private val state: VisitEntityPresentationState.Available,
    private val fragment: ProfileScheduleFragment,
    private val itemIndex: Int,
) : (Boolean) -> Unit {
    override fun invoke(loading: Boolean) {
        state.isPrimaryLoading = loading
        // The identity check redraws only while the same state object still sits at itemIndex, so
        // a stale index never redraws another visit's row.
        if (fragment.visitAdapter.getItem(itemIndex) === state) fragment.visitAdapter.notifyItemChanged(itemIndex)
    }
}

/** Shows the visit's livestream button busy while its address is prepared. */
internal class ProfileScheduleLivestreamLoadingObserver(
    private val state: VisitEntityPresentationState.Available,
    private val fragment: ProfileScheduleFragment,
    private val itemIndex: Int,
) : (Boolean) -> Unit {
    override fun invoke(loading: Boolean) {
        state.isSecondaryLoading = loading
        // Same identity guard as the cancel button.
        if (fragment.visitAdapter.getItem(itemIndex) === state) fragment.visitAdapter.notifyItemChanged(itemIndex)
    }
}

/** After a visit was rated or its review edited, loads the schedule again to show the new rating. */
internal class ProfileScheduleRateReviewListener(
    private val visit: VisitEntity,
    private val itemIndex: Int?,
    private val fragment: ProfileScheduleFragment,
) : TaskCallback<Review?> {
    override fun onTaskComplete(result: Review?) {
        // Reloads only for a review of this visit, and only while the fragment is still added. A
        // null result changes nothing.
        if (result != null && result.visitId == visit.id && fragment.isAdded) fragment.scheduleViewModel.loadVisits()
    }
}
