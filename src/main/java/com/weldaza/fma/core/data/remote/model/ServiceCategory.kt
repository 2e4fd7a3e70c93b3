package com.weldaza.fma.core.data.remote.model

import java.io.Serializable

/** A pricing category of the studio's catalog, as the catalog screen is opened for it. */
data class ServiceCategory(val id: Int?, val name: String, val programType: String) : Serializable
