/* Stand-in for the maker's unpublished domain model: a staff member (instructor) of a class. */
package com.mindbodyonline.domain

import java.io.Serializable

open class Staff(
    val id: Long,
    private val name: String?,
    val bio: String? = null,
    val imageUrl: String? = null,
    val isMasked: Boolean = false,
) : Serializable {
    open fun getName(): String? = name
    override fun toString(): String = name.orEmpty()
}
