package com.weldaza.fma.feature.book.presentation.viewmodel

import com.mindbodyonline.domain.EnrollmentSchedule
import com.weldaza.fma.model.ClassSchedule

/** What the POS cart presenter asks of the catalog screen's view model: the sessions of an enrollment. */
interface POSViewModel {
    /** The sessions of the enrollment [classSchedule] to [onLoaded], or what went wrong to [onError]. */
    fun loadEnrollmentSchedules(classSchedule: ClassSchedule, onLoaded: (List<EnrollmentSchedule>) -> Unit, onError: (String) -> Unit)
}
