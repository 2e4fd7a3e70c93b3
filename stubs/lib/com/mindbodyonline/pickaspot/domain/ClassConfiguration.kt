/* Stand-in for the maker's unpublished Pick-a-Spot SDK: the room layout configuration of one class. */
package com.mindbodyonline.pickaspot.domain

/** The class whose room layout the spot picker shows. */
data class ClassConfiguration(val location: ClassLocation, val className: String)
