package com.weldaza.fma.feature.profile.domain.interactor

import com.weldaza.fma.core.data.remote.service.SiteService

data class ReferralType(val id: String, val name: String)

class GetReferralTypes(private val service: SiteService) {
    private var cached: List<ReferralType>? = null

    /** Loaded once: the studio's forms check against it on every change. */
    suspend operator fun invoke(): List<ReferralType> = cached ?: service.referralTypes().also { cached = it }
}
