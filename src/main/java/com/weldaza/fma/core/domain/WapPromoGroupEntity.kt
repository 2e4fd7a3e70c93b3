package com.weldaza.fma.core.domain

import com.weldaza.fma.core.data.remote.model.WhatsHotLabel
import java.io.Serializable

/** A "What's hot" promotion group of the studio's app (its promotions are loaded by [id]). */
data class WapPromoGroupEntity(val id: String, val title: String, val label: WhatsHotLabel) : Serializable
