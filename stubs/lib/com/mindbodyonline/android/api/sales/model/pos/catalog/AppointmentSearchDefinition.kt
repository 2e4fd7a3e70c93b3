/* Stand-in for the maker's unpublished sales API models: the appointment a catalog feed is built for. */
package com.mindbodyonline.android.api.sales.model.pos.catalog

class AppointmentSearchDefinition {
    /** Local date-times ("yyyy-MM-ddTHH:mm:ss"). */
    var start: String? = null
    var end: String? = null
    var staffId: Int? = null
    var locationId: Int? = null
    var sessionTypeId: Int? = null
}
