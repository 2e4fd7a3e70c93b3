package appointmentdomain

import com.weldaza.fma.model.ScheduleItem

/** An appointment opening as its detail shows it, with the session length that applies (null: the type's default is unknown). */
data class AppointmentDetails(val scheduleItem: ScheduleItem, val sessionLength: Int?)
