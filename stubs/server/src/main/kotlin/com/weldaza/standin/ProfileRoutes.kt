package com.weldaza.standin

/** Operations of the profile area. */
internal fun StandInServer.profileRoutes() {
}
