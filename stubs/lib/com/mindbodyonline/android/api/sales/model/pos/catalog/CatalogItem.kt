/* Stand-in for the maker's unpublished sales API models: an item of the studio's catalog. */
package com.mindbodyonline.android.api.sales.model.pos.catalog

import java.math.BigDecimal

class CatalogItem(
    val id: String? = null,
    val name: String? = null,
    val salePrice: BigDecimal = BigDecimal.ZERO,
    val metadataTemplates: List<ItemMetadataTemplate> = emptyList(),
)
