package com.weldaza.fma.util

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

/**
 * A link into the app: a class of a location's schedule (https://app.example/siteId/S/locationId/L/class/C),
 * a class to book (book://class/C?siteId=S), the catalog (buy://categories) or the member's schedule
 * (exampleapp://app.example/profile/schedule?objectId=V).
 */
class DeepLink(val uri: Uri) : Parcelable {
    private val segments = uri.pathSegments.orEmpty()

    private fun after(segment: String): String? = segments.indexOf(segment).takeIf { it >= 0 }?.let { segments.getOrNull(it + 1) }

    /** What the link opens: "class", "book", "buy" or "schedule"; null for a link the app does not know. */
    fun type(): String? = when {
        uri.scheme == "book" && uri.host == "class" -> "book"
        uri.scheme == "buy" && uri.host == "categories" -> "buy"
        segments.takeLast(2) == listOf("profile", "schedule") -> "schedule"
        after("class") != null && after("locationId") != null -> "class"
        else -> null
    }

    val isValid: Boolean
        get() = type() != null

    fun resourceType(): String? = type()

    fun resourceId(): String? = when (type()) {
        "book" -> segments.firstOrNull()
        "class" -> after("class")
        "schedule" -> uri.getQueryParameter("objectId")
        else -> null
    }

    /** Whether the link opens a class's details. */
    fun isNavigable(): Boolean = classId() != 0L

    fun classId(): Long = if (type() == "book" || type() == "class") resourceId()?.toLongOrNull() ?: 0L else 0L

    fun locationId(): Long = (after("locationId") ?: uri.getQueryParameter("siteId"))?.toLongOrNull() ?: 0L

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(uri.toString())

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<DeepLink> {
        override fun createFromParcel(source: Parcel) = DeepLink(Uri.parse(source.readString()))

        override fun newArray(size: Int) = arrayOfNulls<DeepLink>(size)
    }
}
