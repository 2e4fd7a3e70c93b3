package com.weldaza.fma.core.domain

import java.io.Serializable

/** The member's client id at the studio. */
data class SubscriberClientId(val value: String) : Serializable
