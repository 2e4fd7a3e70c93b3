package com.weldaza.fma.feature.location.domain.interactor

import com.weldaza.fma.core.data.remote.service.SiteService

/** The branded app's settings that hold for every location of the studio. */
data class WapGlobalSettings(val virtualWellnessSiteId: Int? = null)

class GetWapGlobalSettings(private val service: SiteService) {
    suspend operator fun invoke(): WapGlobalSettings = service.globalSettings()
}
