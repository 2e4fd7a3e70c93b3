package com.weldaza.fma.feature.book.domain.interactor.error

import com.weldaza.fma.exception.ApplicationException

/** The visit cannot be checked in yet (or any more): check-in opens shortly before it starts. */
class OutsideSignInWindowException(message: String?) : ApplicationException(message)

/** The member is too far from the studio to check in. */
class OutsideCheckInRadiusException(message: String?) : ApplicationException(message)

/** Checking in needs the member's location, and the app may not read it. */
class LocationPermissionsNotEnabledException : ApplicationException(null)

/** Checking in needs the member's precise location, and the app may read only the approximate one. */
class PreciseLocationPermissionsNotEnabledException : ApplicationException(null)
