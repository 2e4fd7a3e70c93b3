package com.weldaza.fma.core.data.remote.model

import java.io.Serializable

/** The chosen location's site, settings and contact details. */
data class GymInfo(
    val siteId: Int,
    val siteLocationId: Int,
    val settings: GymSettings?,
    val contact: Contact?,
) : Serializable
