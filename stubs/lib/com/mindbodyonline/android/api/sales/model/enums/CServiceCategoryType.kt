/* Stand-in for the maker's unpublished sales API models: what a catalog feed is built for. */
package com.mindbodyonline.android.api.sales.model.enums

enum class CServiceCategoryType { Class, Enrollment }
