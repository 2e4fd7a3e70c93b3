/* Stand-in for the maker's unpublished sales API models: a package placed in the member's cart. */
package com.mindbodyonline.android.api.sales.model.pos.packages

class CartPackage @JvmOverloads constructor(
    val id: String? = null,
    val catalogPackage: CatalogPackage? = null,
    val pricing: PackagePricing = PackagePricing(),
)
