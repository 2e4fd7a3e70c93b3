package com.weldaza.fma.core.data.remote.model

import java.io.Serializable

/** How to reach a location: its address and position, opening hours by day, phone, e-mail and links. */
open class Contact(
    open val siteId: String = "",
    open val locationId: String = "",
    /** The location's name, as its screens title it. */
    open val title: String = "",
    val address: String? = null,
    val address2: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val monday: String? = null,
    val tuesday: String? = null,
    val wednesday: String? = null,
    val thursday: String? = null,
    val friday: String? = null,
    val saturday: String? = null,
    val sunday: String? = null,
    val comments: String? = null,
    val phone: String? = null,
    val email: String? = null,
    val website: String? = null,
    val extraLinks: List<ExtraLink>? = null,
) : Serializable
