package locations

import settings.CachedSettings

/** A location as the picker's map and list show it: [distance] is formatted ("" without a position). */
data class LocationListItem(val location: CachedSettings, val isSelected: Boolean, val distance: String) {
    val settings: CachedSettings get() = location
}
