/* Stand-in for the maker's unpublished sales API models: typed metadata (name -> value) of a catalog item. */
package com.mindbodyonline.android.api.sales.model.pos.catalog

class ItemMetadataTemplate(val type: String? = null, val values: Map<String, String> = emptyMap())
