package com.weldaza.standin

/** Operations of the buy area. */
internal fun StandInServer.buyRoutes() {
}
