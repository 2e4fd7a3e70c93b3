/*
 * Drives the next-visit card from two sources: the StaffInfo given to setVisit, which fills the
 * date, time, staff image and spot labels at once, and the VisitResponse loaded afterwards from
 * the home service, which decides check-in, waitlist, cancel, invite and the primary action. Each
 * action handler reads the loaded visit and does nothing until it has arrived. Actions run in
 * viewModelScope, replace the stored visit with the server's answer where one comes back, and
 * report outcomes through one-shot events. The cancelling and checking-in flags are set before
 * their calls and cleared after them.
 */
package com.weldaza.fma.feature.home.presentation.viewmodel

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.weldaza.akrfitness.R
import com.weldaza.fma.core.functional.SingleLiveEvent
import com.weldaza.fma.feature.book.domain.interactor.GetAppStoreLinks
import com.weldaza.fma.feature.book.domain.interactor.GetShortenedLink
import com.weldaza.fma.feature.book.domain.interactor.SignInClient
import com.weldaza.fma.feature.familyaccounts.domain.interactor.FamilyAccountInteractor
import com.weldaza.fma.feature.home.data.HomeService
import com.weldaza.fma.feature.home.data.VisitResponse
import com.weldaza.fma.feature.home.presentation.HomeNavigationEvent
import com.weldaza.fma.feature.home.presentation.SpotLabel
import com.weldaza.fma.feature.home.presentation.StaffInfo
import com.weldaza.fma.feature.location.domain.interactor.GetSiteSettings
import com.weldaza.fma.feature.profile.domain.interactor.CancelAppointmentFlow
import com.weldaza.fma.feature.profile.domain.interactor.CancelClass
import com.weldaza.fma.feature.video.domain.interactor.BuildUriWithNonce
import deeplink.DeepLinkRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import settings.CachedSettings
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/**
 * The member's next visit (its module's id is the visit's id): its card, and its actions — check in, join the
 * livestream, leave the waitlist, cancel (late or not), invite a friend, open the details.
 */
class NextVisitViewModel(
    private val getSiteSettings: GetSiteSettings,
    private val getAppStoreLinks: GetAppStoreLinks,
    private val signInClient: SignInClient,
    private val cancelClass: CancelClass,
    private val cancelAppointment: CancelAppointmentFlow,
    private val buildUriWithNonce: BuildUriWithNonce,
    private val deepLinkRepository: DeepLinkRepository,
    private val getShortenedLink: GetShortenedLink,
    private val cachedSettings: CachedSettings?,
) : ViewModel(), KoinComponent {
    /**
     * These come from Koin rather than the constructor; the family interactor supplies the
     * subscriber id that every visit call sends.
     */
    private val service: HomeService by inject()
    private val family: FamilyAccountInteractor by inject()

    private val _visitState = MutableLiveData<StaffInfo>()
    /**
     * Null until a load succeeds; while it is null every click handler returns early and the
     * visit-derived values stay unset.
     */
    private val visit = MutableLiveData<VisitResponse>()

    private val _nextVisitTarget = SingleLiveEvent<NextVisitEventTarget>()
    private val _lastVisitTarget = SingleLiveEvent<LastVisitEventTarget>()
    private val _moduleTarget = SingleLiveEvent<ModuleEventTarget>()
    private val _visitDetailTarget = SingleLiveEvent<VisitDetailEventTarget>()
    private val _visitActionTarget = SingleLiveEvent<VisitActionEventTarget>()

    /** Reviews never start from the next visit; kept for the module wiring all visit cards share. */
    val nextVisitTarget: LiveData<NextVisitEventTarget> get() = _nextVisitTarget
    val lastVisitTarget: LiveData<LastVisitEventTarget> get() = _lastVisitTarget
    val moduleTarget: LiveData<ModuleEventTarget> get() = _moduleTarget
    val visitDetailTarget: LiveData<VisitDetailEventTarget> get() = _visitDetailTarget
    val visitActionTarget: LiveData<VisitActionEventTarget> get() = _visitActionTarget

    val visitState: LiveData<StaffInfo> get() = _visitState
    val startDate: LiveData<String> = _visitState.map { it.dateText }
    /**
     * A blank time text becomes null, so the card can treat it as having no time.
     */
    val timeText: LiveData<String?> = _visitState.map { it.timeText.takeIf(String::isNotBlank) }
    val showStaffImage: LiveData<Boolean> = _visitState.map { it.imageUrl != null }
    val spotReservation: LiveData<SpotLabel.ReservedSpot?> = _visitState.map { it.spot as? SpotLabel.ReservedSpot }
    /**
     * A missing reserved spot gives no label, a null icon URL and, through that, a hidden icon.
     */
    val showSpotReservationLabel: LiveData<Boolean> = spotReservation.map { it != null }
    val spotReservationIconUrl: LiveData<String?> = spotReservation.map { it?.getIconUrlOrNull() }
    val showSpotReservationIcon: LiveData<Boolean> = spotReservationIconUrl.map { it != null }
    @get:JvmName("getIsLinked")
    val isLinked: LiveData<Boolean> = _visitState.map { true }

    /**
     * Statuses are compared as exact strings.
     */
    val isCheckedIn: LiveData<Boolean> = visit.map { it.status == "CHECKED_IN" }
    @get:JvmName("getIsHighlighted")
    val isHighlighted: LiveData<Boolean> get() = isCheckedIn
    val waitlistPosition: LiveData<Int?> = visit.map { it.waitlistPosition }
    @get:JvmName("getIsCancellable")
    val isCancellable: LiveData<Boolean> = visit.map { it.status in CANCELLABLE && ZonedDateTime.parse(it.startDateTime).isAfter(ZonedDateTime.now()) }
    /**
     * Only booked classes and enrollments offer the invite; appointments and waitlisted visits do
     * not.
     */
    val showInviteAFriend: LiveData<Boolean> = visit.map { it.type != "APPOINTMENT" && it.status == "BOOKED" }

    private val _isCancelling = MutableLiveData(false)
    private val _isCheckingIn = MutableLiveData(false)
    @get:JvmName("getIsCancelling")
    val isCancelling: LiveData<Boolean> get() = _isCancelling
    @get:JvmName("getIsCheckingIn")
    val isCheckingIn: LiveData<Boolean> get() = _isCheckingIn

    /** The primary action's label: join the livestream, check in, leave the waitlist, or none (0). */
    val primaryButtonTextId: LiveData<Int> = visit.map(::primaryActionOf)
    /**
     * The icon follows each new label id: the observer receives every primaryButtonTextId value
     * and writes the icon into this mediator.
     */
    val primaryButtonIconId: MediatorLiveData<Int> = MediatorLiveData<Int>().apply {
        addSource(primaryButtonTextId, NextVisitPrimaryActionIconObserver(this))
    }

    /** Shows the visit of [info] (its module id is the visit's id) and loads its current state. */
    fun setVisit(info: StaffInfo) {
        _visitState.value = info
        // A module id that is not a number skips loading. runCatching swallows a failed load. In
        // both cases the visit stays empty and every action does nothing.
        info.moduleId.toLongOrNull()?.let { visitId -> viewModelScope.launch { runCatching { load(visitId) } } }
    }

    private suspend fun load(visitId: Long) {
        // The subscriber id is read on every call rather than held here.
        visit.value = service.visit(visitId, family.getSubscriberId())
    }

    /**
     * Order matters. WAITLISTED comes first, any other status that is not BOOKED gives 0 (no
     * button), and a booked livestream with a URL joins the stream. Every other booked visit
     * checks in; for example, BOOKED with livestream true but a null URL gets check-in.
     */
    private fun primaryActionOf(visit: VisitResponse): Int = when {
        visit.status == "WAITLISTED" -> R.string.leave_waitlist_button_text
        visit.status != "BOOKED" -> 0
        visit.livestream && visit.livestreamUrl != null -> R.string.action_join_live_stream
        else -> R.string.check_in_button_text
    }

    fun onCardClicked() {
        val visit = visit.value ?: return
        // Appointments open by the visit id, enrollments and classes by the class id, which
        // becomes 0 when the visit has none.
        _visitDetailTarget.value = VisitDetailEventTarget.OpenDetails(
            when (visit.type) {
                "APPOINTMENT" -> HomeNavigationEvent.ShowGatedDetails(visit.id, visit.siteId)
                "ENROLLMENT" -> HomeNavigationEvent.ShowFlaggedDetails(visit.classId ?: 0, visit.siteId)
                else -> HomeNavigationEvent.ShowDetails(visit.classId ?: 0, visit.siteId)
            }
        )
    }

    fun onPrimaryButtonClicked() {
        val visit = visit.value ?: return
        // The action is recomputed from the stored visit, so the click always matches it. A result
        // of 0 matches no branch and does nothing.
        when (primaryActionOf(visit)) {
            R.string.leave_waitlist_button_text -> _visitActionTarget.value = UpcomingEventTarget.ConfirmLeaveWaitlist
            R.string.action_join_live_stream -> joinLivestream(visit)
            R.string.check_in_button_text -> checkIn(visit)
        }
    }

    private fun joinLivestream(visit: VisitResponse) {
        viewModelScope.launch {
            try {
                // Reloads the visit so the livestream state is the one at tap time, not the one
                // from when the card loaded.
                val current = service.visit(visit.id, family.getSubscriberId())
                // Any state other than NOT_STARTED or ENDED opens the stream, with its URL passed
                // through buildUriWithNonce.
                _visitDetailTarget.value = when (current.livestreamState) {
                    "NOT_STARTED" -> VisitDetailEventTarget.StreamNotStarted
                    "ENDED" -> VisitDetailEventTarget.StreamEnded
                    else -> VisitDetailEventTarget.OpenStream(buildUriWithNonce(Uri.parse(current.livestreamUrl)))
                }
            } catch (e: Exception) {
                _lastVisitTarget.value = LastVisitEventTarget.CheckInFailed(e)
            }
        }
    }

    private fun checkIn(visit: VisitResponse) {
        _isCheckingIn.value = true
        viewModelScope.launch {
            try {
                // The sign-in reply replaces the stored visit, so isCheckedIn and the primary
                // action recompute from it; a CHECKED_IN status leaves no primary button.
                this@NextVisitViewModel.visit.value = signInClient(visit.id, family.getSubscriberId())
                _lastVisitTarget.value = LastVisitEventTarget.CheckedIn
            } catch (e: Exception) {
                _lastVisitTarget.value = LastVisitEventTarget.CheckInFailed(e)
            }
            // Sits after the try/catch, so the flag clears on success and on failure.
            _isCheckingIn.value = false
        }
    }

    /** Asks to confirm the cancel, as a late cancel when the late-cancel window has begun. */
    fun onCancelClicked() {
        val visit = visit.value ?: return
        viewModelScope.launch {
            // Falls back to the stored visit when the reload fails, so the confirmation still
            // opens with the older late-cancel flag.
            val current = runCatching { service.visit(visit.id, family.getSubscriberId()) }.getOrDefault(visit)
            _moduleTarget.value = ModuleEventTarget.ConfirmCancel(current.lateCancel)
        }
    }

    fun cancelNextVisit(isLateCancellation: Boolean) {
        val visit = visit.value ?: return
        _isCancelling.value = true
        viewModelScope.launch {
            val clientId = family.getSubscriberId()
            _moduleTarget.value = try {
                // Appointments cancel through a flow whose first value is taken; classes and
                // enrollments go through cancelClass. Either way the reply becomes the stored
                // visit.
                this@NextVisitViewModel.visit.value = if (visit.type == "APPOINTMENT") {
                    cancelAppointment(visit.id, clientId, isLateCancellation).first()
                } else {
                    cancelClass(visit.id, clientId, isLateCancellation)
                }
                // The class and site ids come from the visit as it was before cancelling.
                ModuleEventTarget.Cancelled(visit.classId, visit.siteId)
            } catch (e: Exception) {
                ModuleEventTarget.CancelFailed(e)
            }
            _isCancelling.value = false
        }
    }

    fun leaveWaitlist() {
        val visit = visit.value ?: return
        viewModelScope.launch {
            _visitActionTarget.value = try {
                // The server's reply replaces the stored visit, so the waitlist position and
                // primary action update from it.
                this@NextVisitViewModel.visit.value = service.leaveWaitlist(visit.id, family.getSubscriberId())
                UpcomingEventTarget.LeftWaitlist
            } catch (e: Exception) {
                UpcomingEventTarget.LeaveWaitlistFailed(e)
            }
        }
    }

    /** What to share to invite a friend to this class: its texts and a (short) link to book it too. */
    suspend fun invitation(): Invitation? {
        val visit = visit.value ?: return null
        val start = ZonedDateTime.parse(visit.startDateTime)
        // Enrollments are flagged in the link, and a missing class id becomes 0.
        val link = deepLinkRepository.bookClassUri(visit.siteId, visit.classId ?: 0, INVITE_REGION, visit.type == "ENROLLMENT")
        // A blank name falls back first to the cached settings' name. Only when those are absent
        // does it fetch the site settings over the network.
        val locationName = visit.locationName.ifBlank { cachedSettings?.name ?: getSiteSettings.execute().name }
        return Invitation(
            visit.name, locationName, start.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)),
            start.format(DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)), getShortenedLink(link.toString()), getAppStoreLinks(),
        )
    }

    /** A class invitation: the class, where and when, the link to book it and where to get the app. */
    data class Invitation(
        val className: String, val locationName: String, val date: String, val time: String, val link: String, val appLink: String,
    )

    private companion object {
        /**
         * Only these statuses can be cancelled, and only before the visit starts (see
         * isCancellable).
         */
        val CANCELLABLE = setOf("BOOKED", "WAITLISTED")
        const val INVITE_REGION = "invite"
    }
}
