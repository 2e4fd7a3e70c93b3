/* Stand-in for the maker's unpublished domain model: a member's visit to a class. */
package com.mindbodyonline.domain

import java.io.Serializable

class Visit : Serializable {
    var id: Int = 0
    var className: String? = null
    var startTimeString: String? = null
    var endTimeString: String? = null
    var isSignedIn: Boolean = false
}
