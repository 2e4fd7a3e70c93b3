package schedule.summary

/** A session (class, enrollment or appointment) summed up for a buy or booking header: where, what, with whom, when. */
data class SessionSummary(val location: String?, val description: String?, val staff: String?, val time: String)
