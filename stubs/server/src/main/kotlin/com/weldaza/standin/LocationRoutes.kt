package com.weldaza.standin

/** Operations of the location area. */
internal fun StandInServer.locationRoutes() {
}
