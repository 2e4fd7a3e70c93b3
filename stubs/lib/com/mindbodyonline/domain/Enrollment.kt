/* Stand-in for the maker's unpublished domain model: an enrollment (workshop or series) as a class type. */
package com.mindbodyonline.domain

import java.time.ZonedDateTime

class Enrollment(
    id: Int = 0,
    name: String? = null,
    description: String? = null,
    startDateTime: ZonedDateTime? = null,
    endDateTime: ZonedDateTime? = null,
    location: Location? = null,
    staff: Staff? = null,
    capacity: Int = 0,
    numberRegistered: Int = 0,
) : ClassTypeObject(id, null, name, description, startDateTime, endDateTime, location, staff, numberRegistered = numberRegistered, capacity = capacity)
