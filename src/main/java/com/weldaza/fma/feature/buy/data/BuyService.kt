package com.weldaza.fma.feature.buy.data

import com.mindbodyonline.android.api.sales.model.pos.catalog.CatalogItemOrPackageContainer
import domain.PosCategory
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/** The studio's catalog on the backend (paths relative to its root). */
interface BuyService {
    /** The pricing categories that sell something, at [locationId] when given. */
    @GET("rest/sales/{siteId}/categories")
    suspend fun categories(@Path("siteId") siteId: Int, @Query("locationId") locationId: String?): List<PosCategory>

    /** What the pricing category [categoryId] sells (at [locationId] when given): services and contracts. */
    @GET("rest/sales/{siteId}/catalog")
    suspend fun catalog(
        @Path("siteId") siteId: Int, @Query("categoryId") categoryId: Int, @Query("locationId") locationId: String?,
    ): List<CatalogItemOrPackageContainer>
}
