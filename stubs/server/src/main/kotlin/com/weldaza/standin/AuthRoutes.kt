package com.weldaza.standin

/** Operations of the auth area. */
internal fun StandInServer.authRoutes() {
}
