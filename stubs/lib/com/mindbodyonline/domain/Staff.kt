/* Stand-in for the maker's unpublished domain model: a staff member (instructor) of a class (a staff filter's item). */
package com.mindbodyonline.domain

import com.weldaza.fma.views.fragments.dialogs.MultipleChoiceDialogFragment
import java.io.Serializable

open class Staff(
    val id: Long,
    private val name: String?,
    val bio: String? = null,
    val imageUrl: String? = null,
    val isMasked: Boolean = false,
) : Serializable, MultipleChoiceDialogFragment.NamedItem {
    override fun getName(): String? = name
    override fun toString(): String = name.orEmpty()
}
