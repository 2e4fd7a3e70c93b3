/*
 * Backs the last-visit card. setVisit shows the module's visit at once, then loads the full visit
 * record, the studio's review setting and whether metrics exist. It then replaces the shown visit
 * with one that carries the review, staff photo, start and length. The click handlers need both
 * the shown visit and the loaded record, so they do nothing until that load succeeds.
 */
package com.weldaza.fma.feature.home.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.weldaza.fma.core.functional.SingleLiveEvent
import com.weldaza.fma.feature.familyaccounts.domain.interactor.FamilyAccountInteractor
import com.weldaza.fma.feature.home.data.HomeService
import com.weldaza.fma.feature.home.data.VisitResponse
import com.weldaza.fma.feature.home.presentation.HomeNavigationEvent
import com.weldaza.fma.feature.home.presentation.SpotLabel
import com.weldaza.fma.feature.location.domain.interactor.GetWapGlobalSettings
import com.weldaza.fma.feature.performancemetrics.domain.interactor.GetAppointmentsWithMetrics
import com.weldaza.fma.feature.profile.domain.interactor.GetGymSettings
import domain.Review
import domain.VisitEntity
import entity.ReviewInfo
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.time.ZonedDateTime

/** The member's last visit: its card with their review (rate it, or edit it) and, when recorded, its metrics link. */
class LastVisitViewModel(
    private val getGymSettings: GetGymSettings,
    private val getAppointmentsWithMetrics: GetAppointmentsWithMetrics,
    @Suppress("UNUSED_PARAMETER") getWapGlobalSettings: GetWapGlobalSettings,
) : ViewModel(), KoinComponent {
    private val service: HomeService by inject()
    private val family: FamilyAccountInteractor by inject()

    private val _lastVisitInfo = MutableLiveData<HomeNavigationEvent>()
    /**
     * Holds the loaded visit record, which stays unset when the load fails.
     */
    private val details = MutableLiveData<VisitResponse>()
    private val _loading = MutableLiveData(false)
    private val _selected = MutableLiveData(false)
    /**
     * Starts true, so the rating can show before the settings load. toggle reads this value but
     * does not observe it, so it takes effect only when the shown visit next changes; setVisit
     * sets it before replacing the visit.
     */
    private val reviewsEnabled = MutableLiveData(true)
    private val _upcomingTarget = SingleLiveEvent<UpcomingEventTarget>()
    private val _navigationEvent = SingleLiveEvent<HomeNavigationEvent>()

    val lastVisitInfo: LiveData<HomeNavigationEvent> get() = _lastVisitInfo
    val loading: LiveData<Boolean> get() = _loading

    /** Whether the visit's performance metrics can be opened. */
    val selected: LiveData<Boolean> get() = _selected
    /**
     * Null when the spot is not a reserved one, which also makes imageUrl null and active false.
     */
    val visitStatus: LiveData<SpotLabel.ReservedSpot?> = _lastVisitInfo.map { it.spot as? SpotLabel.ReservedSpot }
    val imageUrl: LiveData<String?> = visitStatus.map { it?.getIconUrlOrNull() }
    val active: LiveData<Boolean> = imageUrl.map { it != null }
    /**
     * A visit with no review gives 0.
     */
    val rating: LiveData<Int> = _lastVisitInfo.map { it.rating ?: 0 }
    val hasReview: LiveData<Boolean> = _lastVisitInfo.map { it.staffImageUrl != null || it.staffImageRes != null }

    /** Whether the member's rating shows (they reviewed the visit and the studio shows reviews). */
    val toggle: LiveData<Boolean> = _lastVisitInfo.map { it.review != null && reviewsEnabled.value == true }

    /** Waitlist events of visit cards; a past visit has none. */
    val upcomingTarget: LiveData<UpcomingEventTarget> get() = _upcomingTarget

    /** The review to write or edit, or the metrics to open. */
    val navigationEvent: LiveData<HomeNavigationEvent> get() = _navigationEvent

    fun setVisit(visit: HomeNavigationEvent) {
        _lastVisitInfo.value = visit
        _loading.value = true
        viewModelScope.launch {
            try {
                reviewsEnabled.value = !getGymSettings().disableReviewsTab
                // The visit is requested with the id from family.getSubscriberId. That id is also
                // stored on the replaced visit and later goes into the review the member writes or
                // edits.
                val found = service.visit(visit.visitId, family.getSubscriberId())
                details.value = found
                _lastVisitInfo.value = visit.withDetails(
                    found.review?.let { ReviewInfo(it.id, it.rating, it.comment) }, found.staff.imageUrl?.takeIf { it.isNotBlank() },
                    ZonedDateTime.parse(found.startDateTime), found.durationMinutes, family.getSubscriberId(),
                )
                // A failing metrics lookup only leaves the link off; it does not undo the details
                // already loaded.
                _selected.value = runCatching { getAppointmentsWithMetrics(found.siteId, found.id) }.getOrDefault(false)
            } catch (e: Exception) {
                // Any other failure, such as settings, the visit call or date parsing, keeps the
                // module's visit as shown and turns the metrics link off.
                _selected.value = false
            }
            // Runs after both the success path and the failure path, so loading ends whether the
            // load worked or not.
            _loading.value = false
        }
    }

    /** Rates the visit, or edits the member's review of it. */
    fun onReviewButtonClick() {
        // Needs the loaded record, so a click made before it arrives, or after its load failed, is
        // ignored.
        val visit = details.value ?: return
        val info = _lastVisitInfo.value ?: return
        // An existing review opens the editor with its id, rating and comment. Otherwise a new
        // rating starts from the record's start and end times, parsed as ISO zoned date-times, and
        // its staff name.
        _navigationEvent.value = info.review?.let { review ->
            NextVisitEventTarget.EditReview(Review(review.id, visit.id, review.rating, review.comment, visit.name, info.clientId))
        } ?: NextVisitEventTarget.RateVisit(
            VisitEntity(visit.id, visit.name, visit.siteId, visit.locationId, info.clientId,
                ZonedDateTime.parse(visit.startDateTime), ZonedDateTime.parse(visit.endDateTime), visit.staff.name)
        )
    }

    /** Opens the visit's performance metrics. */
    fun onActionButtonClick() {
        val info = _lastVisitInfo.value ?: return
        val visit = details.value ?: return
        // Opens the metrics only when the lookup answered true; a false or missing answer ignores
        // the click.
        if (_selected.value == true) _navigationEvent.value = HomeNavigationEvent.ShowMetrics(info, visit.siteId)
    }
}
