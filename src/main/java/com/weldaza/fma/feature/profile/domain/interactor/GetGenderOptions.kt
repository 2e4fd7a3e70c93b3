package com.weldaza.fma.feature.profile.domain.interactor

import com.weldaza.fma.core.data.remote.service.SiteService

data class GenderOption(val id: String, val name: String)

class GetGenderOptions(private val service: SiteService) {
    suspend operator fun invoke(): List<GenderOption> = service.genders()
}
