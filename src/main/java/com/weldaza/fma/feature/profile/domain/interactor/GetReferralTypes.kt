package com.weldaza.fma.feature.profile.domain.interactor

import com.weldaza.fma.core.data.remote.service.SiteService

data class ReferralType(val id: String, val name: String)

class GetReferralTypes(private val service: SiteService) {
    suspend operator fun invoke(): List<ReferralType> = service.referralTypes()
}
