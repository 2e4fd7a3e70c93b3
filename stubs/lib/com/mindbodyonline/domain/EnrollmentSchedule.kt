/* Stand-in for the maker's unpublished domain model: one scheduled session of an enrollment. */
package com.mindbodyonline.domain

import java.io.Serializable
import java.util.Date

class EnrollmentSchedule(val classInstanceId: String, val startDateTime: Date?, val isCancelled: Boolean = false) : Serializable

/** Sessions still to come (not cancelled, not over). */
fun getActiveCount(schedules: List<*>): Int =
    schedules.filterIsInstance<EnrollmentSchedule>().count { !it.isCancelled && (it.startDateTime?.after(Date()) ?: true) }
