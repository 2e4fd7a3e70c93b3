package com.weldaza.fma.core.data.remote.model

import java.io.Serializable

/** A further link of a location (its social pages and the like). */
data class ExtraLink(val url: String, val label: String) : Serializable
