package com.weldaza.fma.feature.profile.domain

/** The section of the schedule a visit is listed in. */
enum class VisitEntityDirection { UPCOMING, PREVIOUS }
