package com.weldaza.fma.core.data.remote.model

import java.io.Serializable

/**
 * A pricing category of the studio's catalog, as the catalog screen is opened for it: sold online [isOnline], with
 * items on autopay [hasAutopay], of contracts only [isContractsOnly].
 */
data class ServiceCategory(
    val id: Int?, val name: String, val programType: String,
    val isOnline: Boolean = true, val hasAutopay: Boolean = false, val isContractsOnly: Boolean = false,
) : Serializable
