package com.weldaza.standin

/** Operations of the home area. */
internal fun StandInServer.homeRoutes() {
}
