package model

/** A location in the quick picker's list. */
data class LocationItem(val id: Long, val name: String, val address: String, val isFavorite: Boolean)
