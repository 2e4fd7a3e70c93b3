package com.weldaza.standin

/** Operations of the common area. */
internal fun StandInServer.commonRoutes() {
}
