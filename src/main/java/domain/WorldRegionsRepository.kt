package domain

import com.weldaza.fma.core.data.remote.service.SiteService
import entity.Country

/** The countries (and their provinces) the studio's forms offer, loaded once. */
class WorldRegionsRepository(private val service: SiteService) {
    private var countries: List<Country>? = null

    suspend fun countries(): List<Country> = countries ?: service.countries().also { countries = it }
}
