package com.weldaza.standin

/** Operations of the shell area. */
internal fun StandInServer.shellRoutes() {
}
