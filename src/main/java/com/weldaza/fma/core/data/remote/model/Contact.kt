package com.weldaza.fma.core.data.remote.model

import java.io.Serializable

/** How to reach a location. */
open class Contact(
    open val siteId: String = "",
    open val locationId: String = "",
    /** The location's name, as its screens title it. */
    open val title: String = "",
) : Serializable
