package com.weldaza.fma.feature.profile.domain.interactor

import com.weldaza.fma.core.data.remote.service.SiteService

/** The studio's liability waiver; [text] is empty when the studio has none. */
data class LiabilityWaiver(val text: String = "")

class GetLiabilityWaiver(private val service: SiteService) {
    private var cached: LiabilityWaiver? = null

    /** Loaded once: the studio's forms check against it on every change. */
    suspend operator fun invoke(): LiabilityWaiver = cached ?: service.liabilityWaiver().also { cached = it }
}
