package feed

import com.weldaza.fma.feature.profile.presentation.VisitEntityPresentationState

/** Matches the object id of a deep link or notification with the schedule row it names. */
object AnalyticsIdProvider {
    fun matches(state: VisitEntityPresentationState, objectId: Long): Boolean =
        (state as? VisitEntityPresentationState.Available)?.visitEntity?.id == objectId
}
