package com.weldaza.standin

/** Operations of the video area. */
internal fun StandInServer.videoRoutes() {
}
