/*
 * Builds the Android Uri values and one navigation direction that the deep link contract requires.
 * It uses fixed custom-scheme strings and paths under an https base address. Each method starts a
 * new builder, appends path segments and query parameters, and builds the result, so calls share
 * no state.
 */
package com.weldaza.fma.core.feature.navigation.data

import android.net.Uri
import androidx.navigation.NavDirections
import com.weldaza.fma.feature.book.NavigationBookDirections
import deeplink.DeepLinkRepository

class DeepLinkUriFactory : DeepLinkRepository {
    override fun baseUrl(): Uri = Uri.parse("https://app.example")

    override fun bookClassUri(
        siteId: Long,
        classInstanceId: Long,
        region: String,
        isEnrollment: Boolean,
    ): Uri =
        Uri
            .parse("book://class")
            .buildUpon()
            .appendPath(classInstanceId.toString())
            .appendQueryParameter("siteId", siteId.toString())
            .appendQueryParameter("region", region)
            .appendQueryParameter("isEnrollment", isEnrollment.toString())
            .build()

    override val buyCategoriesUri: Uri
        get() = Uri.parse("buy://categories")

    override fun classScheduleUri(
        siteId: String?,
        locationId: String?,
        classInstanceId: String?,
        fromTab: String?,
    ): Uri {
        // The path alternates a fixed label with its value under the base address.
        val builder =
            baseUrl()
                .buildUpon()
                .appendPath("siteId")
                .appendPath(siteId)
                .appendPath("locationId")
                .appendPath(locationId)
                .appendPath("class")
                .appendPath(classInstanceId)

        // The tab parameter is added only when fromTab is neither null nor empty.
        if (fromTab.isNullOrEmpty().not()) {
            builder.appendQueryParameter("tab", fromTab)
        }

        return builder.build()
    }

    override fun scheduleUri(visitId: Long?): Uri {
        val builder = Uri.parse("exampleapp://app.example/profile/schedule").buildUpon()
        // Without a visit id, the plain schedule Uri is returned.
        if (visitId != null) {
            builder.appendQueryParameter("objectId", "$visitId")
        }
        return builder.build()
    }

    override fun getEventReviewUri(eventId: Int): Uri =
        Uri.parse("exampleapp://app.example/review/event").buildUpon().appendPath(eventId.toString()).build()

    /**
     * Passes classId before locationId, with both flags false.
     */
    override fun bookDetails(
        locationId: Long,
        classId: Long,
        source: String,
    ): NavDirections = NavigationBookDirections.toClassDetail(classId, locationId, "", isEnrollment = false, isModal = false)

    companion object
}
