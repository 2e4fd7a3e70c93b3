package com.weldaza.fma.core.data.remote.model

import java.io.Serializable

/** A booking status as the legacy schedule reports it (id and name). */
data class Status(val id: Int, val name: String) : Serializable
