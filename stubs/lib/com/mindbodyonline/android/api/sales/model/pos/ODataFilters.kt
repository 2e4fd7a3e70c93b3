/* Stand-in for the maker's unpublished sales API models: the OData filter of a catalog search. */
package com.mindbodyonline.android.api.sales.model.pos

class ODataFilters {
    enum class Operator { AND }
    enum class FilterType { EQ }

    private val filters = LinkedHashMap<String, Any>()

    /** Adds [filter] (a FilterPair or FilterGrouping), replacing one on the same field. */
    fun addOrSet(filter: Any) {
        filters[(filter as? com.mindbodyonline.android.api.sales.model.pos.odata.FilterPair)?.field ?: filter.toString()] = filter
    }

    /** The OData `$filter` text: "ServiceCategoryId eq 1 and UsedAtLocationId eq 101". */
    override fun toString(): String = filters.values.joinToString(" and ")
}
