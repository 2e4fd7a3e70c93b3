package com.weldaza.fma.feature.book.presentation

import java.time.LocalDateTime

/** The start times an appointment can be booked at, and the one chosen ([time], null while none is). */
data class AvailableStartTimes(val startTimes: List<LocalDateTime>, val time: LocalDateTime?)
