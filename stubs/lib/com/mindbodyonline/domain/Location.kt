/* Stand-in for the maker's unpublished domain model: a studio location as the maker's SDKs describe it. */
package com.mindbodyonline.domain

data class Location(
    val id: Int,
    val name: String?,
    val timezoneId: String?,
    val siteId: Int = 0,
    val studioName: String? = null,
    val address: String? = null,
) {
    /** The address, preceded by the location's name when [withName]. */
    fun getFullAddress(withName: Boolean): String =
        listOfNotNull(name.takeIf { withName }, address).filter { it.isNotBlank() }.joinToString(", ")
}
