package deeplink

import android.net.Uri
import androidx.navigation.NavDirections

/** The app's deep links. */
interface DeepLinkRepository {
    fun baseUrl(): Uri

    fun bookClassUri(siteId: Long, classInstanceId: Long, region: String, isEnrollment: Boolean): Uri

    val buyCategoriesUri: Uri

    fun classScheduleUri(siteId: String?, locationId: String?, classInstanceId: String?, fromTab: String?): Uri

    fun scheduleUri(visitId: Long?): Uri

    /** The page where the member rates the visit of a review event. */
    fun getEventReviewUri(eventId: Int): Uri

    /** The Book tab's way to the class detail of a deep link (the source names where the link came from). */
    fun bookDetails(locationId: Long, classId: Long, source: String): NavDirections
}
