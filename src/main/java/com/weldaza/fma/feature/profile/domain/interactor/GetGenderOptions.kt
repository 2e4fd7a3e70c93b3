package com.weldaza.fma.feature.profile.domain.interactor

import com.weldaza.fma.core.data.remote.service.SiteService

data class GenderOption(val id: String, val name: String)

class GetGenderOptions(private val service: SiteService) {
    private var cached: List<GenderOption>? = null

    /** Loaded once: the studio's forms check against it on every change. */
    suspend operator fun invoke(): List<GenderOption> = cached ?: service.genders().also { cached = it }
}
