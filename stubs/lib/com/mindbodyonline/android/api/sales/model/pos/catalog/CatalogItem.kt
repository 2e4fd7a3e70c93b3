/* Stand-in for the maker's unpublished sales API models: an item of the studio's catalog. */
package com.mindbodyonline.android.api.sales.model.pos.catalog

import com.mindbodyonline.android.util.api.model.ProgramType
import java.math.BigDecimal

class CatalogItem(
    val id: String? = null,
    val name: String = "",
    val salePrice: BigDecimal = BigDecimal.ZERO,
    val metadataTemplates: List<ItemMetadataTemplate> = emptyList(),
    /** Sold below its regular price. */
    val isDeal: Boolean = false,
    val programType: String? = null,
    /** A series of [sessionCount] visits (Count) or unlimited visits for a time (Time). */
    val seriesType: SeriesType? = null,
    val sessionCount: Int = 0,
) {
    enum class SeriesType { Count, Time }

    val programTypeEnum: ProgramType? get() = ProgramType.entries.firstOrNull { it.name.equals(programType, true) }
}
