package com.weldaza.fma.feature.profile.presentation

import android.net.Uri
import com.weldaza.fma.feature.profile.domain.VisitEntityDirection
import domain.Review
import domain.VisitEntity
import java.io.Serializable
import ui.actions.ActionLabel

/** A row of the schedule: a visit (with its buttons' loading state), or the empty placeholder of a section. */
sealed class VisitEntityPresentationState {
    abstract val direction: VisitEntityDirection

    data class Available(val visitEntity: VisitEntity, override val direction: VisitEntityDirection) : VisitEntityPresentationState() {
        var isPrimaryLoading: Boolean = false
        var isSecondaryLoading: Boolean = false
    }

    data class Empty(override val direction: VisitEntityDirection) : VisitEntityPresentationState()
}

/** Whether a past visit can be rated, or its review edited. */
sealed class VisitReviewState : Serializable {
    data object None : VisitReviewState()
    data object CanRate : VisitReviewState()
    data class CanEdit(val review: Review) : VisitReviewState()
}

/** What opening a livestream led to. */
sealed class LivestreamState {
    data class LivestreamUrl(val uri: Uri) : LivestreamState()
    data object Ended : LivestreamState()
    data object TooEarly : LivestreamState()
}

/** A past visit as its schedule row shows it. */
data class PreviousVisitView(
    val date: String,
    val startTime: String,
    val timeZone: String,
    val timeZoneDescription: String,
    val duration: String,
    val durationDescription: String,
    val className: String,
    val staffName: String,
    val location: String,
    val reservation: SpotReservationView?,
    val action: ActionLabel,
    val review: VisitReviewState,
    val detailText: String,
    val dateText: String,
    val timeText: String,
    val isLocationVisible: Boolean,
    val spot: SpotReservationView?,
    val waitlistLabel: String = "",
    val viewMetrics: ViewMetrics? = null,
)

/** The "View metrics" button of a past visit and the screen it opens. */
data class ViewMetrics(val enabled: Boolean, val args: com.weldaza.fma.feature.performancemetrics.presentation.state.PerformanceMetricsScreenArgs)

/** An upcoming visit as its schedule card shows it. */
data class ScheduleCardItem(
    val date: String,
    val startTime: String,
    val timeZone: String,
    val timeZoneText: String,
    val duration: String,
    val durationDescription: String,
    val spotNumber: String,
    val className: String,
    val staffName: String,
    val isStaffSubstitute: Boolean,
    val location: String,
    val spot: SpotReservationView?,
    val primaryAction: ActionLabel,
    val secondaryAction: ActionLabel,
    val waitlistPosition: String = "",
)
