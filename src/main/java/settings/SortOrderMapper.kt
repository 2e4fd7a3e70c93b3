package settings

import com.weldaza.fma.core.data.remote.model.GymSettings
import com.weldaza.fma.model.enums.CatalogFeedItemPackageSortOrder

/** The catalog order a location's settings ask for (its `catalogSortOrder`), by price from the lowest when unset. */
object SortOrderMapper {
    @JvmStatic
    fun fromSettings(settings: GymSettings): CatalogFeedItemPackageSortOrder =
        CatalogFeedItemPackageSortOrder.entries.firstOrNull { it.name == settings.catalogSortOrder } ?: CatalogFeedItemPackageSortOrder.PRICE_ASC
}
