package settings

import java.io.Serializable

/**
 * One of the studio's locations as the location search answers it, with the member's favourite mark and, when the
 * search had a position, its distance from it.
 */
data class CachedSettings(
    val locationId: Long,
    val siteId: Long,
    val name: String,
    val address: String,
    val city: String,
    val state: String,
    val country: String,
    val latitude: Double,
    val longitude: Double,
    val distanceKm: Double? = null,
    val isFavorite: Boolean = false,
) : Serializable {
    val id: Long get() = locationId
    val title: String get() = name
    val subtitle: String get() = "$address, $city"
    val isStarred: Boolean get() = isFavorite
}
