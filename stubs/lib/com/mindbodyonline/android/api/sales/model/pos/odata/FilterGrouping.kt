/* Stand-in for the maker's unpublished sales API models: OData filter terms and their groupings. */
package com.mindbodyonline.android.api.sales.model.pos.odata

import com.mindbodyonline.android.api.sales.model.pos.ODataFilters

class FilterGrouping(private val operator: ODataFilters.Operator) {
    private val terms = mutableListOf<Any>()

    fun add(term: Any): FilterGrouping = apply { terms += term }

    override fun toString(): String = terms.joinToString(" ${operator.name.lowercase()} ", "(", ")")
}

class FilterPair(val field: String, private val type: ODataFilters.FilterType, private val value: Any?) {
    override fun toString(): String = "$field ${type.name.lowercase()} ${if (value is String) "'$value'" else value}"
}
