/* Stand-in for the maker's unpublished sales API models: puts a catalog package (a contract) in the cart. */
package com.mindbodyonline.android.api.sales.model.pos

import com.mindbodyonline.android.api.sales.model.pos.packages.CatalogPackage

class AddPackageToCartRequest(var catalogPackage: CatalogPackage? = null)
