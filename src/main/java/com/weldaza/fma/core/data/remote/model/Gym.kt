package com.weldaza.fma.core.data.remote.model

import java.io.Serializable

/** A studio location the member can choose; [id] is the location's id in the app ([locationId] within its site). */
data class Gym(
    val id: String,
    val name: String?,
    val studio: String?,
    val locationId: String?,
) : Serializable
