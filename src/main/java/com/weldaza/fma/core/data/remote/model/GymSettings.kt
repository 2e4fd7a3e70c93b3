package com.weldaza.fma.core.data.remote.model

import java.io.Serializable

/** What the studio turned on or off for its app. */
data class GymSettings(
    val disableReviewsTab: Boolean = false,
    val disableGpsSignIn: Boolean = false,
) : Serializable
