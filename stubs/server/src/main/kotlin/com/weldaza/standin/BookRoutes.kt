package com.weldaza.standin

/** Operations of the book area. */
internal fun StandInServer.bookRoutes() {
}
